// Stand-in for FML's FMLPaths: the game and config directories (the game directory is the
// "neoforge.gameDir" system property, else ./run).
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Only two of FML's paths, while FML also has MODSDIR, FMLCONFIG and others.
 */
public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        Path game = Paths.get(System.getProperty("neoforge.gameDir", "run")).toAbsolutePath();
        return relative.isEmpty() ? game : game.resolve(relative);
    }
}
