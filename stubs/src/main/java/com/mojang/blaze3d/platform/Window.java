// Stand-in for the game window: only its settings, no real window.
package com.mojang.blaze3d.platform;

public class Window {
    private int framerateLimit = 120;

    public int getFramerateLimit() {
        return framerateLimit;
    }

    /** The game's default 854x480 window at GUI scale 2. */
    public int getGuiScaledWidth() {
        // Fixed here; the real Window derives it from the framebuffer width and the GUI scale.
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }

}
