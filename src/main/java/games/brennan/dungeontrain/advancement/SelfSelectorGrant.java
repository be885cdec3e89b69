/*
 * Holds a check, supplied by the client, for whether self-granting is allowed. Client setup
 * installs it through setClientCheck and package code reads it back, so readers must cope with
 * null.
 */
package games.brennan.dungeontrain.advancement;

import java.util.function.BooleanSupplier;

/**
 * Advancements a player grants themselves with the self selector ({@code /advancement grant @s}). On the
 * client the check is whether the server lets this player run {@code /advancement} at all.
 */
public final class SelfSelectorGrant {

    /** The client's check; null until client setup installs it (never on a dedicated server). */
    private static volatile BooleanSupplier clientCheck;

    private SelfSelectorGrant() {}

    /** Installs the client's check. */
    public static void setClientCheck(BooleanSupplier check) {
        // The field is volatile, so a check installed on one thread is seen by readers on other
        // threads without locking.
        clientCheck = check;
    }

    /** The installed client check, or null. */
    static BooleanSupplier clientCheck() {
        return clientCheck;
    }
}
