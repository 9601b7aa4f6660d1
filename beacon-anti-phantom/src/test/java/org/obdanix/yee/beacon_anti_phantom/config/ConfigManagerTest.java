package org.obdanix.yee.beacon_anti_phantom.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.obdanix.yee.beacon_anti_phantom.platform.Services;

class ConfigManagerTest {

    private final Path file = Services.PLATFORM.getConfigDirectory().toPath().resolve("beacon_anti_phantom.properties");

    @AfterEach
    void restoreDefaults() throws IOException {
        Files.deleteIfExists(file);
        ConfigManager.loadConfig();
    }

    @Test
    void aMissingFileIsWrittenWithTheDefaultsInEffect() throws IOException {
        Files.deleteIfExists(file);
        ConfigManager.loadConfig();

        assertEquals(Map.of(1, 20, 2, 30, 3, 40, 4, 50), BeaconConfig.getInstance().getAllRadius());
        assertEquals("level1=20 level2=30 level3=40 level4=50",
            String.join(" ", Files.readAllLines(file).subList(1, 5)));
    }

    @Test
    void valuesAreReadAndOneThatIsNotANumberKeepsItsDefault() throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, "level1=25\nlevel2=far\nlevel3 = 45\n");
        ConfigManager.loadConfig();

        assertEquals(Map.of(1, 25, 2, 30, 3, 45, 4, 50), BeaconConfig.getInstance().getAllRadius());
    }
}
