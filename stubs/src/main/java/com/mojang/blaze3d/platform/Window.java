// Stand-in for the game window: only its settings, no real window.
package com.mojang.blaze3d.platform;

public class Window {
    private int framerateLimit = 120;

    public int getFramerateLimit() {
        return framerateLimit;
    }

}
