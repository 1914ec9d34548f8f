// Stand-in for Fabric Loader's FabricLoader: the config directory is run/config, or the one the property fabric.configDir names.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() {
        Path dir = Path.of(System.getProperty("fabric.configDir", "run/config"));
        dir.toFile().mkdirs();
        return dir;
    }
}
