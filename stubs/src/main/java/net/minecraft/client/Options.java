// Stand-in for Minecraft's client Options.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Boolean> enableVsync = new OptionInstance<>(true);

    public OptionInstance<Boolean> enableVsync() {
        return enableVsync;
    }
}
