package org.obdanix.yee.beacon_anti_phantom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Launcher;

/** The whole job, started as the loader starts the mod, with its Mixins applied. */
class StartTest {

    @Test
    void aBeaconStrikesAndRemovesOnlyThePhantomInItsRange(@TempDir Path dir) throws Exception {
        Path config = Path.of("config", "beacon_anti_phantom.properties");
        Files.deleteIfExists(config);
        Path world = dir.resolve("world.txt");
        Files.writeString(world, "player 0 64 0\nbeacon 0 64 0 1\nphantom 12 90 16\nphantom 12 90 17\nticks 30\n");

        PrintStream out = System.out;
        PrintStream err = System.err;
        ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        System.setErr(System.out);
        try {
            Launcher.launch(world.toString());
        } finally {
            System.setOut(out);
            System.setErr(err);
            Thread.currentThread().setContextClassLoader(contextLoader);
        }
        String output = printed.toString();
        out.print(output);

        assertTrue(Files.exists(config));
        assertEquals(1, output.split("Starting beacon attack on phantom").length - 1);
        Matcher removal = Pattern.compile("Removing phantom \\S+ after (\\d+)ms").matcher(output);
        assertTrue(removal.find());
        assertTrue(Integer.parseInt(removal.group(1)) >= 1000);
        assertTrue(output.contains("Phantom at BlockPos[x=12, y=90, z=16]: removed"));
        assertTrue(output.contains("Phantom at BlockPos[x=12, y=90, z=17]: alive"));
        assertTrue(output.matches("(?s).*Particles sent: \\{CRIT=\\d+, ELECTRIC_SPARK=\\d+, END_ROD=\\d+, FLAME=\\d+}.*"));
    }
}
