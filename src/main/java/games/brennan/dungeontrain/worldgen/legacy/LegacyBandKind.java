/*
 * Names the legacy bands. A constant's ordinal is its band's offset from the first legacy band, so
 * reordering the constants moves the bands.
 */
package games.brennan.dungeontrain.worldgen.legacy;

/**
 * The legacy bands, each recalling an older kind of terrain, in their order along a cycle.
 */
public enum LegacyBandKind {
    VOID, FAR_LANDS, CAVES_OF_CHAOS, LARGE_BIOMES, AMPLIFIED, LOST_CITY, BETA, SKYLANDS, ALPHA, INFDEV, FLOATING, CLASSIC
}
