package org.obdanix.yee.beacon_anti_phantom.beacon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.server.DedicatedServer.placeBeacon;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class BeaconManagerTest {

    private final ServerLevel level = new ServerLevel();
    private final BeaconManager manager = BeaconManager.getInstance();

    BeaconManagerTest() {
        level.addFreshEntity(new ServerPlayer(level));
    }

    private void set(BlockPos pos, Block block) {
        level.setBlockAndUpdate(pos, block.defaultBlockState());
    }

    @Test
    void theLevelCountsFullLayersOfAnyMixOfBaseBlocks() {
        BlockPos beacon = new BlockPos(0, 64, 0);
        placeBeacon(level, beacon, 3);
        set(beacon.offset(1, -1, 0), Blocks.GOLD_BLOCK);
        set(beacon.offset(0, -2, 0), Blocks.DIAMOND_BLOCK);
        set(beacon.offset(-2, -2, 2), Blocks.EMERALD_BLOCK);
        set(beacon.offset(3, -3, -3), Blocks.NETHERITE_BLOCK);
        manager.updateBeacons(level);

        assertEquals(Map.of(beacon, 3), manager.getActiveBeacons(level));
        assertEquals(40, manager.getBeaconRadius(level, beacon));
    }

    @Test
    void anIncompleteLayerStopsTheCountAndLevelZeroIsNotTracked() {
        BlockPos stopped = new BlockPos(40, 64, 0);
        placeBeacon(level, stopped, 3);
        set(stopped.offset(2, -2, -2), Blocks.STONE);
        placeBeacon(level, new BlockPos(-40, 64, 0), 0);
        manager.updateBeacons(level);

        assertEquals(Map.of(stopped, 1), manager.getActiveBeacons(level));
    }

    @Test
    void aBeaconMoreThanEightChunksFromEveryPlayerIsNotFound() {
        BlockPos edge = new BlockPos(8 * 16 + 15, 64, 0);
        placeBeacon(level, edge, 1);
        placeBeacon(level, new BlockPos(9 * 16, 64, 40), 1);
        manager.updateBeacons(level);

        assertEquals(Map.of(edge, 1), manager.getActiveBeacons(level));
    }

    @Test
    void theRangeIsHorizontalAndInclusive() {
        placeBeacon(level, new BlockPos(0, 64, 0), 1);
        manager.updateBeacons(level);

        assertTrue(manager.isInBeaconRange(level, new BlockPos(12, 200, 16)));
        assertFalse(manager.isInBeaconRange(level, new BlockPos(12, 64, 17)));
    }

    @Test
    void eachLevelKeepsItsOwnBeacons() {
        ServerLevel nether = new ServerLevel();
        nether.addFreshEntity(new ServerPlayer(nether));
        placeBeacon(level, new BlockPos(0, 64, 0), 1);
        manager.updateBeacons(level);
        manager.updateBeacons(nether);

        assertTrue(manager.isInBeaconRange(level, new BlockPos(5, 64, 5)));
        assertFalse(manager.isInBeaconRange(nether, new BlockPos(5, 64, 5)));
    }
}
