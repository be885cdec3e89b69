/*
 * Builds per-player data paths from a JVM system property when it is set, and otherwise from the
 * game directory; it only computes paths and never touches the disk.
 */
package games.brennan.dungeontrain.data;

import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/**
 * The mod's per-player data folders, kept outside any save so they follow the player into every
 * world.
 */
public final class PlayerDataPaths {

    /** Setting: the root of every folder; without it, {@code dungeontrain} under the game directory. */
    private static final String ROOT_PROPERTY = "dungeontrain.playerDataRoot";

    private PlayerDataPaths() {}

    /** The folder {@code name} under the root; not created here, writers create it. */
    public static Path dir(String name) {
        // The property is read on every call. With -Ddungeontrain.playerDataRoot=/tmp/dt,
        // dir("runs") gives /tmp/dt/runs; without the property it gives the game directory's
        // dungeontrain/runs.
        String root = System.getProperty(ROOT_PROPERTY);
        return (root != null ? Path.of(root) : FMLPaths.GAMEDIR.get().resolve("dungeontrain")).resolve(name);
    }
}
