// Stand-in for NeoForge's distmarker Dist (the real one ships with NeoForge, which can't be had here).
package net.neoforged.api.distmarker;

/** Which side of the game a piece of code is for. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER;

}
