/*
 * Drives the beacon attack after each chunk tick of a server level. Each pass rebuilds that
 * level's beacon data, advances attacks already under way, then starts an attack on each
 * untargeted phantom inside a beacon range. An attack draws a particle beam from its beacon to the
 * phantom on every pass. The phantom is discarded once at least 1000 milliseconds of wall-clock
 * time have passed. Three maps keyed by phantom UUID hold this state and are filled and cleared
 * together.
 */
package org.obdanix.yee.beacon_anti_phantom.mixin;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.obdanix.yee.beacon_anti_phantom.Constants;
import org.obdanix.yee.beacon_anti_phantom.beacon.BeaconManager;

@Mixin(ServerChunkCache.class)
public class ServerChunkCacheMixin {

    @Shadow @Final ServerLevel level;
    
    // 缓存正在被攻击的幻翼和攻击开始时间
    private final Map<UUID, Phantom> attackingPhantoms = new ConcurrentHashMap<>();
    /**
     * Mixin adds these three fields to each chunk cache, so every level keeps its own attack
     * state.
     */
    private final Map<UUID, BlockPos> attackingBeacons = new ConcurrentHashMap<>();
    private final Map<UUID, Long> attackStartTimes = new ConcurrentHashMap<>();
    
    @Inject(method = "tickChunks", at = @At("TAIL"))
    private void removePhantomInBeaconRange(CallbackInfo ci) {
        // The rebuild comes first, so both the attack step and the new-phantom scan see this
        // tick's beacons.
        BeaconManager.getInstance().updateBeacons(level);

        // 首先处理正在攻击的幻翼
        processAttackingPhantoms();
        
        // New attacks are started after the attack step above, so a phantom added here gets its
        // first beam on the next pass.
        level.getAllEntities().forEach(entity -> {
            if (entity instanceof Phantom phantom) {
                UUID phantomId = phantom.getUUID();
                
                // 如果该幻翼已经在攻击列表中，跳过
                if (attackingPhantoms.containsKey(phantomId)) {
                    // Skipping a tracked phantom keeps its original start time.
                    return;
                }
                
                BlockPos pos = phantom.blockPosition();
                if (BeaconManager.getInstance().isInBeaconRange(level, pos)) {
                    // 找到最近的信标并开始攻击
                    BlockPos nearestBeacon = findNearestBeacon(pos);
                    // A null result means no beacon's own radius covers the phantom, and no attack
                    // begins.
                    if (nearestBeacon != null) {
                        Constants.LOG.info("Starting beacon attack on phantom {} from beacon at {}", phantomId, nearestBeacon);
                        // 初始化攻击
                        attackingPhantoms.put(phantomId, phantom);
                        attackingBeacons.put(phantomId, nearestBeacon);
                        // Time comes from the system clock, not game ticks, so the 1000 ms delay
                        // does not follow the server tick rate.
                        attackStartTimes.put(phantomId, System.currentTimeMillis());
                    }
                }
            }
        });
    }
    
    /**
     * 处理正在被攻击的幻翼
     */
    private void processAttackingPhantoms() {
        // Removing through the iterator keeps iteration valid, and the two other maps are cleared
        // by UUID at the same time.
        Iterator<Map.Entry<UUID, Phantom>> iterator = attackingPhantoms.entrySet().iterator();
        
        while (iterator.hasNext()) {
            Map.Entry<UUID, Phantom> entry = iterator.next();
            UUID phantomId = entry.getKey();
            Phantom phantom = entry.getValue();
            
            // 检查幻翼是否仍然存活
            if (phantom.isRemoved()) {
                // A phantom removed by anything else is dropped from all three maps without a
                // beam.
                iterator.remove();
                attackingBeacons.remove(phantomId);
                attackStartTimes.remove(phantomId);
                continue;
            }
            
            // The stored beacon is not checked again, so the attack goes on even if the beacon or
            // the phantom's position changes.
            BlockPos beaconPos = attackingBeacons.get(phantomId);
            Long startTime = attackStartTimes.get(phantomId);
            
            // An entry lacking its beacon or start time is dropped, so the three maps stay in
            // step.
            if (beaconPos == null || startTime == null) {
                iterator.remove();
                attackingBeacons.remove(phantomId);
                attackStartTimes.remove(phantomId);
                continue;
            }
            
            long currentTime = System.currentTimeMillis();
            long elapsedTime = currentTime - startTime;
            
            // 生成攻击光束
            spawnBeamParticles(beaconPos, phantom.position());
            
            // 1秒（1000毫秒）后消灭幻翼
            if (elapsedTime >= 1000) {
                Constants.LOG.info("Beacon attack complete! Removing phantom {} after {}ms", phantomId, elapsedTime);
                phantom.discard();
                iterator.remove();
                attackingBeacons.remove(phantomId);
                attackStartTimes.remove(phantomId);
            }
        }
    }
    
    /**
     * 在信标和幻翼之间生成粒子光束
     */
    private void spawnBeamParticles(BlockPos beaconPos, Vec3 phantomPos) {
        Vec3 beaconVec = Vec3.atCenterOf(beaconPos);
        Vec3 direction = phantomPos.subtract(beaconVec).normalize();
        double distance = beaconVec.distanceTo(phantomPos);
        
        // 生成更密集的粒子光束
        int particleCount = (int) Math.max(15, distance * 1.5);
        
        // particleCount is at least 15, and beyond that is 1.5 per block, truncated. A 20-block
        // beam gets 30 points 2/3 of a block apart, with spark bursts on the 15 even indices. At
        // distance 0 every point sits on the beacon centre.
        for (int i = 0; i < particleCount; i++) {
            double progress = (double) i / particleCount;
            // Progress runs from 0 to (n-1)/n, so the last point stops one step short of the
            // phantom.
            Vec3 particlePos = beaconVec.add(direction.scale(distance * progress));
            
            // 生成末地烛粒子效果
            level.sendParticles(
                ParticleTypes.END_ROD,
                particlePos.x, particlePos.y, particlePos.z,
                1, // 数量
                0.0, 0.0, 0.0, // 偏移
                0.0 // 速度
            );
            
            // 每隔一个粒子添加电火花效果
            if (i % 2 == 0) {
                level.sendParticles(
                    ParticleTypes.ELECTRIC_SPARK,
                    particlePos.x, particlePos.y, particlePos.z,
                    2, // 数量
                    0.1, 0.1, 0.1, // 偏移
                    0.05 // 速度
                );
            }
        }
        
        // 在幻翼位置添加额外的爆炸效果
        level.sendParticles(
            ParticleTypes.CRIT,
            phantomPos.x, phantomPos.y, phantomPos.z,
            8, // 数量
            0.3, 0.3, 0.3, // 偏移
            0.1 // 速度
        );
        
        level.sendParticles(
            ParticleTypes.FLAME,
            phantomPos.x, phantomPos.y, phantomPos.z,
            3, // 数量
            0.2, 0.2, 0.2, // 偏移
            0.02 // 速度
        );
    }
    
    /**
     * 找到距离幻翼最近的信标
     */
    private BlockPos findNearestBeacon(BlockPos phantomPos) {
        // Only beacons whose own radius covers the phantom, measured horizontally, qualify. Among
        // them the smallest distance wins, and on a tie the first one met in map order is kept.
        // Returns null when none qualify.
        BlockPos nearestBeacon = null;
        double nearestDistance = Double.MAX_VALUE;
        
        for (Map.Entry<BlockPos, Integer> entry : BeaconManager.getInstance().getActiveBeacons(level).entrySet()) {
            BlockPos beaconPos = entry.getKey();
            double distance = Math.sqrt(Math.pow(phantomPos.getX() - beaconPos.getX(), 2) +
                                      Math.pow(phantomPos.getZ() - beaconPos.getZ(), 2));
            
            int radius = BeaconManager.getInstance().getBeaconRadius(level, beaconPos);
            if (distance <= radius && distance < nearestDistance) {
                nearestDistance = distance;
                nearestBeacon = beaconPos;
            }
        }
        
        return nearestBeacon;
    }
}
