/*
 * Names, in a fixed immutable list of registry id strings, the items to surface in JEI while the
 * creative tabs hide the mod's content.
 */
package games.brennan.dungeontrain.compat;

import java.util.List;

/**
 * The mod's content kept out of the creative tabs while both creative-tab options are off.
 */
public final class DisabledModContent {

    /**
     * Item ids JEI lists as extra ingredients while the creative tabs leave them out; an id
     * with no registered item is skipped.
     */
    public static final List<String> JEI_EXTRA_ITEMS = List.of(
        "dungeontrain:live_headpiece",
        "dungeontrain:live_cassette",
        "dungeontrain:variant_placeholder");

    private DisabledModContent() {}
}
