/*
 * Runs the shared start-up: logs the platform and environment names and the registry key of the
 * diamond item, then sets up the beacon feature by loading its configuration, logging the radius
 * for each beacon level and creating the manager singletons. The beacon setup runs before the
 * final mod-loaded check, so its log lines come first.
 */
package org.obdanix.yee.beacon_anti_phantom;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;

import org.obdanix.yee.beacon_anti_phantom.beacon.BeaconManager;
import org.obdanix.yee.beacon_anti_phantom.config.BeaconConfig;
import org.obdanix.yee.beacon_anti_phantom.config.ConfigManager;
import org.obdanix.yee.beacon_anti_phantom.particle.BeaconAttackEffectManager;
import org.obdanix.yee.beacon_anti_phantom.platform.Services;

public class CommonClass {

    public static void init() {
        Constants.LOG.info("Hello from Common init on {}! we are currently in a {} environment!",
            Services.PLATFORM.getPlatformName(),
            Services.PLATFORM.getEnvironmentName());

        Constants.LOG.info("The ID for diamonds is {}",
            BuiltInRegistries.ITEM.getKey(Items.DIAMOND));

        // Initialize beacon anti-phantom functionality
        initBeaconAntiPhantom();

        if(Services.PLATFORM.isModLoaded("beacon_anti_phantom")) {
            Constants.LOG.info("Hello to beacon_anti_phantom");
        }
    }

    private static void initBeaconAntiPhantom() {
        Constants.LOG.info("Initializing Beacon Anti-Phantom mod...");

        // 加载配置
        BeaconConfig.getInstance();
        // The config singleton is created just before this load fills it, and the radii logged
        // below are read after the load.
        ConfigManager.loadConfig();

        Constants.LOG.info("Beacon configuration loaded:");
        BeaconConfig.getInstance().getAllRadius().forEach((level, radius) -> 
            Constants.LOG.info("  Level {} beacon radius: {} blocks", level, radius));

        // 初始化管理器 (这些是单例，会自动初始化)
        BeaconManager.getInstance();
        // Both getInstance calls create their singletons now rather than on first use during a
        // server tick.
        BeaconAttackEffectManager.getInstance();

        Constants.LOG.info("Beacon Anti-Phantom mod initialized successfully!");
        Constants.LOG.info("Phantoms entering beacon protection areas will be attacked with particle beams!");
        Constants.LOG.info("Attack effects are handled by ServerChunkCacheMixin for better performance!");
    }
}
