/*
 * Tracks, per server level, the beacons found near online players, each with its pyramid level and
 * the protection radius the configuration gives for that level. A caller rebuilds a level's data
 * with updateBeacons, then queries it with isInBeaconRange, getActiveBeacons and getBeaconRadius.
 * Range is measured in the horizontal plane only. One instance is shared through getInstance,
 * which creates it on the first call.
 */
package org.obdanix.yee.beacon_anti_phantom.beacon;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.obdanix.yee.beacon_anti_phantom.config.BeaconConfig;

/**
 * 管理服务器中所有信标的状态和范围
 */
public class BeaconManager {

    /**
     * Null until the first getInstance call creates it.
     */
    private static BeaconManager INSTANCE;
    /**
     * Both maps hold, for each level, a map keyed by beacon position. The two are replaced
     * together, so a key in one is always in the other.
     */
    private final Map<ServerLevel, Map<BlockPos, Integer>> activeBeacons = new HashMap<>();
    private final Map<ServerLevel, Map<BlockPos, Integer>> beaconRadiusCache = new HashMap<>();

    private BeaconManager() {}

    public static BeaconManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BeaconManager();
        }
        return INSTANCE;
    }

    /**
     * 更新所有活跃信标的状态
     */
    public void updateBeacons(ServerLevel level) {
        // This level's maps are rebuilt from scratch on every call, so beacons no longer near any
        // player drop out, and other levels' beacons are kept.
        Map<BlockPos, Integer> levelBeacons = new HashMap<>();
        Map<BlockPos, Integer> levelRadii = new HashMap<>();
        activeBeacons.put(level, levelBeacons);
        beaconRadiusCache.put(level, levelRadii);

        // 遍历所有在线玩家附近的区块来查找信标
        level.players().forEach(player -> {
            // 检查玩家附近的区块
            int chunkRange = 8; // 检查玩家周围8个区块半径内的范围
            int playerChunkX = player.chunkPosition().x;
            int playerChunkZ = player.chunkPosition().z;

            // The range is inclusive on both sides, so each player scans a 17 by 17 square of
            // chunk columns. Chunks shared by two players are scanned twice but give the same map
            // entries.
            for (int x = playerChunkX - chunkRange; x <= playerChunkX + chunkRange; x++) {
                for (int z = playerChunkZ - chunkRange; z <= playerChunkZ + chunkRange; z++) {
                    // Only chunks already loaded are read, so beacons in unloaded chunks are left
                    // out of this round.
                    if (level.hasChunk(x, z)) {
                        LevelChunk chunk = level.getChunk(x, z);
                        
                        // 检查区块内的所有方块实体
                        chunk.getBlockEntities().forEach((pos, blockEntity) -> {
                            if (blockEntity instanceof BeaconBlockEntity beacon) {
                                // The block must also still be a beacon. A beacon with no complete
                                // pyramid layer (level 0) is left out.
                                if (level.getBlockState(pos).is(Blocks.BEACON)) {
                                    int beaconLevel = getBeaconLevel(level, pos);
                                    if (beaconLevel > 0) {
                                        levelBeacons.put(pos, beaconLevel);
                                        int radius = BeaconConfig.getInstance().getRadius(beaconLevel);
                                        levelRadii.put(pos, radius);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 获取信标的等级
     */
    private int getBeaconLevel(ServerLevel level, BlockPos beaconPos) {
        // Layer y lies y blocks below the beacon and spans offsets -y..y, so it has (2y+1)^2
        // blocks, and any mix of the five base blocks counts. Layers are checked from the top down
        // and the first incomplete one stops the scan. With full 3x3 and 5x5 layers but one block
        // missing from the 7x7 layer, the result is 2.
        int maxLevel = 0;
        
        // 检查信标下方的金字塔结构
        for (int y = 1; y <= 4; y++) { // 信标最大由4层金字塔组成
            int size = y * 2 + 1; // 每层的大小：3, 5, 7, 9
            int validBlocks = 0;
            int totalBlocks = size * size;
            
            for (int x = -y; x <= y; x++) {
                for (int z = -y; z <= y; z++) {
                    BlockPos checkPos = beaconPos.offset(x, -y, z);
                    if (isValidBeaconBase(level.getBlockState(checkPos).getBlock())) {
                        validBlocks++;
                    }
                }
            }
            
            if (validBlocks == totalBlocks) {
                maxLevel = y;
            } else {
                break;
            }
        }
        
        return maxLevel;
    }

    /**
     * 检查方块是否是有效的信标基座方块
     */
    private boolean isValidBeaconBase(Block block) {
        return block == Blocks.IRON_BLOCK ||
               block == Blocks.GOLD_BLOCK ||
               block == Blocks.DIAMOND_BLOCK ||
               block == Blocks.EMERALD_BLOCK ||
               block == Blocks.NETHERITE_BLOCK;
    }

    /**
     * 检查位置是否在信标保护范围内
     */
    public boolean isInBeaconRange(ServerLevel level, BlockPos pos) {
        // Height is ignored and the edge is inclusive. With radius 10, a position 6 blocks east
        // and 8 blocks south of the beacon is at distance 10 and counts. The first beacon in range
        // ends the search, and a level never scanned has no beacons.
        for (Map.Entry<BlockPos, Integer> entry : beaconRadiusCache.getOrDefault(level, Map.of()).entrySet()) {
            BlockPos beaconPos = entry.getKey();
            int radius = entry.getValue();

            double distance = Math.sqrt(Math.pow(pos.getX() - beaconPos.getX(), 2) +
                    Math.pow(pos.getZ() - beaconPos.getZ(), 2));
            if (distance <= radius) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取所有活跃信标
     */
    public Map<BlockPos, Integer> getActiveBeacons(ServerLevel level) {
        // Returns a copy, so callers can iterate it even while the next update replaces the live
        // map.
        return new HashMap<>(activeBeacons.getOrDefault(level, Map.of()));
    }

    /**
     * 获取指定信标的保护半径
     */
    public int getBeaconRadius(ServerLevel level, BlockPos beaconPos) {
        // An unknown level or position gives 0.
        return beaconRadiusCache.getOrDefault(level, Map.of()).getOrDefault(beaconPos, 0);
    }

    /**
     * 检查是否有信标正在运行
     */
    public boolean hasAnyBeacons() {
        // True when the last scan of any level found at least one beacon.
        return activeBeacons.values().stream().anyMatch(beacons -> !beacons.isEmpty());
    }
}
