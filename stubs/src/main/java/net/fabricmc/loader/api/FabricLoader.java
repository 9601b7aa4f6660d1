// Stand-in for Fabric Loader's FabricLoader: the mods are the fabric.mod.json files on the class path.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    private List<JsonObject> mods;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The fabric.mod.json of every mod on the class path, read once. */
    public synchronized List<JsonObject> getMods() {
        if (mods != null) {
            return mods;
        }
        List<JsonObject> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    found.add(new Gson().fromJson(reader, JsonObject.class));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mods = found;
        return mods;
    }

    public boolean isModLoaded(String id) {
        return getMods().stream().anyMatch(mod -> id.equals(mod.get("id").getAsString()));
    }

    public boolean isDevelopmentEnvironment() {
        return Boolean.getBoolean("fabric.development");
    }

    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }
}
