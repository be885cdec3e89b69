/*
 * Maps a difficulty to a lowercase partition key, and a partition key to the file-name suffix used
 * to store it. The shared partition keeps the bare name, and each difficulty gets its own name
 * beside it.
 */
package games.brennan.dungeontrain.player;

import java.util.Locale;

import net.minecraft.world.Difficulty;

/**
 * Progress is kept apart per difficulty, plus one {@code shared} partition for what every
 * difficulty counts alike.
 */
public final class DifficultyPartition {

    /** The partition every difficulty shares. */
    private static final String SHARED = "shared";

    private DifficultyPartition() {}

    /** The partition key of a difficulty, e.g. {@code "hard"}. */
    public static String keyFor(Difficulty difficulty) {
        // Uses the enum constant's name: Difficulty.HARD gives "hard". Locale.ROOT keeps the
        // lowercasing the same whatever the default locale is.
        return difficulty.name().toLowerCase(Locale.ROOT);
    }

    /**
     * The file-name suffix of a partition: empty for {@link #SHARED}, which keeps the bare name
     * files had before partitions, otherwise {@code "." + key}.
     */
    public static String suffixFor(String partitionKey) {
        // For example, "hard" gives ".hard" and "shared" gives ""; the check is an exact,
        // case-sensitive string match.
        return SHARED.equals(partitionKey) ? "" : "." + partitionKey;
    }
}
