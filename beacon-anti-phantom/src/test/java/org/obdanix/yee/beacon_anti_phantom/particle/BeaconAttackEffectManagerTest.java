package org.obdanix.yee.beacon_anti_phantom.particle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.server.DedicatedServer.placeBeacon;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Phantom;

import org.junit.jupiter.api.Test;
import org.obdanix.yee.beacon_anti_phantom.beacon.BeaconManager;

class BeaconAttackEffectManagerTest {

    private final ServerLevel level = new ServerLevel();
    private final BeaconAttackEffectManager effects = BeaconAttackEffectManager.getInstance();
    private final BlockPos beacon = new BlockPos(0, 64, 0);
    private final Phantom phantom = new Phantom(EntityType.PHANTOM, level);

    BeaconAttackEffectManagerTest() {
        phantom.setPos(10, 80, 0);
        level.addFreshEntity(phantom);
    }

    @Test
    void anAttackTagsThePhantomDrawsABeamEachTickAndDiscardsItAfterOneSecond() throws InterruptedException {
        effects.startAttackEffect(phantom, beacon, level);
        assertTrue(phantom.getTags().contains("beacon_attacking"));

        effects.tick(level);
        int beam = level.getParticleCounts().get("END_ROD");
        assertTrue(beam >= 10);
        effects.tick(level);
        assertEquals(2 * beam, level.getParticleCounts().get("END_ROD"));
        assertFalse(phantom.isRemoved());

        Thread.sleep(1000);
        effects.tick(level);
        assertTrue(phantom.isRemoved());
        assertFalse(phantom.getTags().contains("beacon_attacking"));
        assertFalse(effects.isBeingAttacked(phantom.getUUID()));
    }

    @Test
    void aPhantomRemovedElsewhereIsDropped() {
        effects.startAttackEffect(phantom, beacon, level);
        phantom.discard();
        effects.tick(level);

        assertFalse(effects.isBeingAttacked(phantom.getUUID()));
        assertEquals(Map.of(), level.getParticleCounts());
    }

    @Test
    void findNearestBeaconGivesTheNearestInRangeOrNull() {
        level.addFreshEntity(new ServerPlayer(level));
        BlockPos west = new BlockPos(-20, 64, 0);
        BlockPos east = new BlockPos(20, 64, 0);
        placeBeacon(level, west, 4);
        placeBeacon(level, east, 1);
        BeaconManager.getInstance().updateBeacons(level);

        assertEquals(east, effects.findNearestBeacon(new BlockPos(5, 90, 0), level));
        assertNull(effects.findNearestBeacon(new BlockPos(60, 90, 0), level));
    }
}
