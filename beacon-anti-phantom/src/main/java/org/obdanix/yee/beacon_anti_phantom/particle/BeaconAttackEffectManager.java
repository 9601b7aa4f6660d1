package org.obdanix.yee.beacon_anti_phantom.particle;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.phys.Vec3;

import org.obdanix.yee.beacon_anti_phantom.Constants;
import org.obdanix.yee.beacon_anti_phantom.beacon.BeaconManager;

/**
 * Manages the visual effects and behavior when beacons attack phantoms
 * instead of directly removing them.
 */
public class BeaconAttackEffectManager {

	private static BeaconAttackEffectManager INSTANCE;

	// Track phantoms being attacked and their attack timers
	private final Map<UUID, AttackInfo> attackingPhantoms = new ConcurrentHashMap<>();

	// Effect duration in milliseconds (1 second)
	private static final long ATTACK_DURATION_MS = 1000;

	public static BeaconAttackEffectManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new BeaconAttackEffectManager();
		}
		return INSTANCE;
	}

	private BeaconAttackEffectManager() {
	}

	/**
	 * Start attacking a phantom from a beacon
	 */
	public void startAttackEffect(Phantom phantom, BlockPos beaconPos, ServerLevel level) {
		// A repeat call for the same phantom replaces its entry, so the one-second timer starts
		// over.
		UUID phantomId = phantom.getUUID();

		// Mark phantom as being attacked
		phantom.addTag("beacon_attacking");

		// Store attack info
		attackingPhantoms.put(phantomId, new AttackInfo(phantom, beaconPos, level, System.currentTimeMillis()));

		Constants.LOG.info("Started beacon attack effect on phantom {} from beacon at {}", phantomId, beaconPos);
	}

	/**
	 * Check if a phantom is being attacked
	 */
	public boolean isBeingAttacked(UUID phantomId) {
		return attackingPhantoms.containsKey(phantomId);
	}

	/**
	 * Update all active attacks - call this every server tick
	 */
	public void tick(ServerLevel level) {
		var iterator = attackingPhantoms.entrySet().iterator();

		while (iterator.hasNext()) {
			var entry = iterator.next();
			UUID phantomId = entry.getKey();
			AttackInfo info = entry.getValue();

			// Check if phantom is still valid
			if (info.phantom.isRemoved()) {
				Constants.LOG.debug("Phantom {} was removed externally during attack", phantomId);
				// Dropped without drawing a beam or counting toward the duration.
				iterator.remove();
				continue;
			}

			long currentTime = System.currentTimeMillis();
			// Elapsed time is wall-clock milliseconds, not ticks. For example, a start at 5000 and
			// a current time of 6000 gives 1000, which meets ATTACK_DURATION_MS, so the phantom is
			// discarded on this pass.
			long elapsedTime = currentTime - info.startTime;

			// Spawn particle effects
			spawnBeamParticles(info.beaconPos, info.phantom.position(), level);

			// Log progress every 200ms
			if (elapsedTime % 200 == 0) {
				// Logs only when elapsed lands exactly on a multiple of 200, so 400 logs but 401
				// does not.
				Constants.LOG.debug("Attacking phantom {} for {}ms", phantomId, elapsedTime);
			}

			// Check if attack duration has elapsed
			if (elapsedTime >= ATTACK_DURATION_MS) {
				// Attack complete - now remove the phantom
				Constants.LOG.info("Beacon attack complete! Removing phantom {} after {} ms", phantomId, elapsedTime);
				// The tag is cleared before the discard, while the entity is still live.
				info.phantom.removeTag("beacon_attacking");
				info.phantom.discard();
				iterator.remove();
			}
		}
	}

	/**
	 * Spawn visual beam effect from beacon to phantom
	 */
	private void spawnBeamParticles(BlockPos beaconPos, Vec3 phantomPos, ServerLevel level) {
		Vec3 beaconVec = Vec3.atCenterOf(beaconPos);
		Vec3 direction = phantomPos.subtract(beaconVec).normalize();
		double distance = beaconVec.distanceTo(phantomPos);

		// Spawn particles along the beam
		int particleCount = (int) Math.max(10, distance);
		// At least 10 points are drawn, and longer beams get one per block. Progress runs from 0
		// up to (n-1)/n, so the last point stops just short of the phantom.
		for (int i = 0; i < particleCount; i++) {
			double progress = (double) i / particleCount;
			Vec3 particlePos = beaconVec.add(direction.scale(distance * progress));

			// Use END_ROD particles for a "beam" effect
			level.sendParticles(ParticleTypes.END_ROD,
					particlePos.x, particlePos.y, particlePos.z,
					1, 0.0, 0.0, 0.0, 0.0);

			// Add some ELECTRIC_SPARK particles on top for more visual impact
			if (i % 3 == 0) {
				// Sparks are added at points 0, 3, 6 and so on.
				level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
						particlePos.x, particlePos.y, particlePos.z,
						2, 0.1, 0.1, 0.1, 0.05);
			}
		}

		// Spawn particles at the phantom's location
		level.sendParticles(ParticleTypes.CRIT,
				phantomPos.x, phantomPos.y, phantomPos.z,
				5, 0.3, 0.3, 0.3, 0.1);
	}

	/**
	 * Find the nearest beacon to a phantom position
	 */
	public BlockPos findNearestBeacon(BlockPos phantomPos, ServerLevel level) {
		// Stays null when no active beacon has the phantom within its radius.
		BlockPos nearestBeacon = null;
		double nearestDistance = Double.MAX_VALUE;

		// Use BeaconManager to get active beacons
		for (var entry : BeaconManager.getInstance().getActiveBeacons(level).entrySet()) {
			BlockPos beaconPos = entry.getKey();
			// Distance is horizontal only, and Y is ignored. For example, dx 3 and dz 4 give 5,
			// which counts as in range for a radius of 5 or more.
			double distance = Math.sqrt(
					Math.pow(phantomPos.getX() - beaconPos.getX(), 2) +
					Math.pow(phantomPos.getZ() - beaconPos.getZ(), 2)
			);

			int radius = BeaconManager.getInstance().getBeaconRadius(level, beaconPos);
			if (distance <= radius && distance < nearestDistance) {
				nearestDistance = distance;
				nearestBeacon = beaconPos;
			}
		}

		return nearestBeacon;
	}

	/**
	 * Internal class to store attack information
	 */
	private static class AttackInfo {
		final Phantom phantom;
		final BlockPos beaconPos;
		final ServerLevel level;
		final long startTime;

		AttackInfo(Phantom phantom, BlockPos beaconPos, ServerLevel level, long startTime) {
			this.phantom = phantom;
			this.beaconPos = beaconPos;
			this.level = level;
			this.startTime = startTime;
		}
	}
}
