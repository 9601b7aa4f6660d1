package org.obdanix.yee.beacon_anti_phantom.config;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Properties;

import org.obdanix.yee.beacon_anti_phantom.Constants;
import org.obdanix.yee.beacon_anti_phantom.platform.Services;

/**
 * 读取 beacon_anti_phantom.properties（键 level1 到 level4，单位为方块）到 BeaconConfig
 */
public class ConfigManager {

    public static void loadConfig() {
        File file = new File(Services.PLATFORM.getConfigDirectory(), Constants.MOD_ID + ".properties");
        Properties properties = new Properties();
        StringBuilder defaults = new StringBuilder("# Beacon protection radius in blocks, by beacon level\n");
        try {
            if (file.exists()) {
                try (Reader reader = new FileReader(file)) {
                    properties.load(reader);
                }
            }
            for (int level = 1; level <= 4; level++) {
                int radius = BeaconConfig.defaultRadius(level);
                String value = properties.getProperty("level" + level, String.valueOf(radius));
                try {
                    radius = Integer.parseInt(value.trim());
                } catch (NumberFormatException e) {
                    Constants.LOG.warn("level{} = '{}' in {} is not a whole number, using the default {}", level, value, file, radius);
                }
                BeaconConfig.getInstance().setRadius(level, radius);
                defaults.append("level").append(level).append('=').append(radius).append('\n');
            }
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                Files.writeString(file.toPath(), defaults);
                Constants.LOG.info("Wrote default config to {}", file);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
