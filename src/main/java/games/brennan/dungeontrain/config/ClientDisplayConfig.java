/*
 * Keeps boolean options in a Properties object that is loaded lazily from the config folder on
 * first access and rewritten in full on every change. Each option is a getter and setter pair over
 * get and set, with a fixed key and default, and a missing key yields the default. Loading and
 * saving hold the class lock, and reload drops the cache so the next access reads the file again.
 */
package games.brennan.dungeontrain.config;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import com.mojang.logging.LogUtils;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * The player's client display options. Each is kept in {@code dungeontrain-client.properties}
 * in the config folder, so a change outlives a restart.
 */
public final class ClientDisplayConfig {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String FILE_NAME = "dungeontrain-client.properties";

    /** Read from the file on first use. */
    private static Properties values;

    private ClientDisplayConfig() {}

    /** Kid mode: Live Eye offers are blocked. Off by default. */
    public static boolean isKidMode() {
        return get("kidMode", false);
    }

    public static void setKidMode(boolean on) {
        set("kidMode", on);
    }

    /** Dev chat: log requests are prompted for; with it off they are answered BLOCKED. On by default. */
    public static boolean isDevChatEnabled() {
        return get("devChat", true);
    }

    public static void setDevChatEnabled(boolean on) {
        set("devChat", on);
    }

    /** The mod's blocks get their own creative tabs. Off by default. */
    public static boolean isCreativeModBlockTabs() {
        return get("creativeModBlockTabs", false);
    }

    public static void setCreativeModBlockTabs(boolean on) {
        set("creativeModBlockTabs", on);
    }

    /** The mod's blocks show in the creative search tab. Off by default. */
    public static boolean isCreativeModBlocksInSearch() {
        return get("creativeModBlocksInSearch", false);
    }

    public static void setCreativeModBlocksInSearch(boolean on) {
        set("creativeModBlocksInSearch", on);
    }

    /** "Don't show again" on the own-book boost confirmation. */
    public static boolean isOwnBookBoostConfirmOptedOut() {
        return get("ownBookBoostConfirmOptedOut", false);
    }

    public static void setOwnBookBoostConfirmOptedOut(boolean optedOut) {
        set("ownBookBoostConfirmOptedOut", optedOut);
    }

    /** The low-memory notice in chat. On by default; its button turns it off. */
    public static boolean isLowMemoryNoticeChat() {
        return get("lowMemoryNoticeChat", true);
    }

    public static void setLowMemoryNoticeChat(boolean on) {
        set("lowMemoryNoticeChat", on);
    }

    /** Livestream: the player allows the live stream features (Live Eye gifts). On by default. */
    public static boolean isLivestreamOn() {
        return get("livestream", true);
    }

    public static void setLivestreamOn(boolean on) {
        set("livestream", on);
    }

    /** Forgets what was read, so the next read comes from the file, as after a restart. */
    static synchronized void reload() {
        // Anything set whose save failed is lost here, since only the file is read back.
        values = null;
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    private static synchronized Properties values() {
        // A missing file or a read error leaves the set empty or partly filled, so each absent key
        // falls back to its default.
        if (values == null) {
            values = new Properties();
            Path file = file();
            if (Files.isRegularFile(file)) {
                try (Reader r = Files.newBufferedReader(file)) {
                    values.load(r);
                } catch (IOException e) {
                    LOGGER.warn("[DungeonTrain] Could not read {}: {}", file, e.toString());
                }
            }
        }
        return values;
    }

    /**
     * Not synchronized itself, but the values() call takes the class lock while loading.
     */
    static boolean get(String key, boolean fallback) {
        String v = values().getProperty(key);
        // Only "true", in any letter case, reads as true. A stored "yes" or "1" reads as false,
        // not as the default.
        return v == null ? fallback : Boolean.parseBoolean(v);
    }

    static synchronized void set(String key, boolean value) {
        // The new value stays in memory even if saving fails, so it holds for the rest of the
        // session.
        values().setProperty(key, Boolean.toString(value));
        Path file = file();
        try {
            // Creates the config folder if it is missing. The file is then truncated and rewritten
            // with every key, not just the changed one.
            Files.createDirectories(file.getParent());
            try (Writer w = Files.newBufferedWriter(file)) {
                // Properties.store writes a date line under this header comment, then all the key
                // and value pairs.
                values.store(w, "Dungeon Train client options");
            }
        } catch (IOException e) {
            LOGGER.warn("[DungeonTrain] Could not save {}: {}", file, e.toString());
        }
    }
}
