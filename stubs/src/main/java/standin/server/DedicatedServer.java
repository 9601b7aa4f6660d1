// Stand-in for the game's dedicated server: builds one ServerLevel from a world file and ticks it at 20 a second
// in real time, then prints each phantom (removed or alive) and the particles sent. World file, one item a line,
// '#' starts a comment:
//   player X Y Z
//   beacon X Y Z LAYERS   (a beacon block with LAYERS, 0-4, full layers of iron blocks under it)
//   block X Y Z NAME      (iron_block gold_block diamond_block emerald_block netherite_block beacon stone air)
//   phantom X Y Z
//   ticks N               (default 40)
package standin.server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class DedicatedServer {

    public static void main(String[] args) throws Exception {
        ServerLevel level = new ServerLevel();
        List<String[]> phantomSpawns = new ArrayList<>();
        List<Phantom> phantoms = new ArrayList<>();
        int ticks = 40;
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            String[] item = line.replaceAll("#.*", "").trim().split("\\s+");
            switch (item[0]) {
                case "" -> { }
                case "player" -> place(level, new ServerPlayer(level), item);
                case "beacon" -> placeBeacon(level, blockPos(item), Integer.parseInt(item[4]));
                case "block" -> level.setBlockAndUpdate(blockPos(item), ((Block) Blocks.class
                    .getField(item[4].toUpperCase(Locale.ROOT)).get(null)).defaultBlockState());
                case "phantom" -> phantomSpawns.add(item);
                case "ticks" -> ticks = Integer.parseInt(item[1]);
                default -> throw new IllegalArgumentException("Unknown world line: " + line);
            }
        }
        for (int tick = 0; tick < ticks; tick++) {
            long start = System.currentTimeMillis();
            // Phantoms spawn once the world runs, as the game's spawner makes them: constructed, then placed.
            if (tick == 1) {
                for (String[] item : phantomSpawns) {
                    phantoms.add(place(level, new Phantom(EntityType.PHANTOM, level), item));
                }
            }
            level.getAllEntities().forEach(Entity::tick);
            level.getChunkSource().tick();
            Thread.sleep(Math.max(0, start + 50 - System.currentTimeMillis()));
        }
        for (Phantom phantom : phantoms) {
            System.out.println("Phantom at " + phantom.blockPosition() + ": " + (phantom.isRemoved() ? "removed" : "alive"));
        }
        System.out.println("Particles sent: " + level.getParticleCounts());
    }

    private static BlockPos blockPos(String[] item) {
        return new BlockPos(Integer.parseInt(item[1]), Integer.parseInt(item[2]), Integer.parseInt(item[3]));
    }

    private static <T extends Entity> T place(ServerLevel level, T entity, String[] item) {
        entity.setPos(Double.parseDouble(item[1]), Double.parseDouble(item[2]), Double.parseDouble(item[3]));
        level.addFreshEntity(entity);
        return entity;
    }

    /** A beacon block with the given number of full layers of iron blocks under it. */
    public static void placeBeacon(ServerLevel level, BlockPos pos, int layers) {
        level.setBlockAndUpdate(pos, Blocks.BEACON.defaultBlockState());
        for (int y = 1; y <= layers; y++) {
            for (int x = -y; x <= y; x++) {
                for (int z = -y; z <= y; z++) {
                    level.setBlockAndUpdate(pos.offset(x, -y, z), Blocks.IRON_BLOCK.defaultBlockState());
                }
            }
        }
    }
}
