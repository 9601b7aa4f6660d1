// Stand-in for Minecraft's ServerLevel: blocks by position (air where nothing is set), the chunks something
// stands in, the entities added to it, and a count of the particles sent to it, by type.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerLevel extends Level {

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<List<Integer>, LevelChunk> chunks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<String, Integer> particleCounts = new TreeMap<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    public ServerLevel() {
        super(false);
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        LevelChunk chunk = loadChunk(pos.getX() >> 4, pos.getZ() >> 4);
        if (state.is(Blocks.BEACON)) {
            chunk.getBlockEntities().put(pos, new BeaconBlockEntity());
        }
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean hasChunk(int x, int z) {
        return chunks.containsKey(List.of(x, z));
    }

    public LevelChunk getChunk(int x, int z) {
        return chunks.get(List.of(x, z));
    }

    private LevelChunk loadChunk(int x, int z) {
        return chunks.computeIfAbsent(List.of(x, z), key -> new LevelChunk());
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
        ChunkPos chunk = entity.chunkPosition();
        loadChunk(chunk.x, chunk.z);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<ServerPlayer> players() {
        return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public Iterable<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    public void sendParticles(SimpleParticleType type, double x, double y, double z, int count,
                              double xOffset, double yOffset, double zOffset, double speed) {
        particleCounts.merge(type.name(), count, Integer::sum);
    }

    public Map<String, Integer> getParticleCounts() {
        return particleCounts;
    }
}
