/*
 * Builds the machine summary for bug reports as newline-terminated lines read from system
 * properties, the Java runtime and the game's window and options.
 */
package games.brennan.dungeontrain.client;

import net.minecraft.client.Minecraft;

/**
 * A plain-text summary of the player's machine and game, sent with bug reports.
 */
public final class SystemSpecCollector {

    private SystemSpecCollector() {
    }

    /** One "name: value" line each for the OS, Java, CPU, memory and the game's frame settings. */
    public static String collect() {
        Runtime rt = Runtime.getRuntime();
        // Reads the game's window and options, so this can only run once the client has started.
        Minecraft mc = Minecraft.getInstance();
        // Used memory is total minus free heap. Used and max are each divided by 1_048_576 (1024 ×
        // 1024) and truncated to whole megabytes. Example: 536_870_912 used bytes prints as 512.
        return "OS: " + System.getProperty("os.name") + " " + System.getProperty("os.version")
                + " (" + System.getProperty("os.arch") + ")\n"
                + "Java: " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")\n"
                + "CPU cores: " + rt.availableProcessors() + "\n"
                + "Memory: " + (rt.totalMemory() - rt.freeMemory()) / 1_048_576 + " / "
                + rt.maxMemory() / 1_048_576 + " MB\n"
                + "Frame limit: " + mc.getWindow().getFramerateLimit()
                + ", vsync: " + mc.options.enableVsync().get() + "\n";
    }
}
