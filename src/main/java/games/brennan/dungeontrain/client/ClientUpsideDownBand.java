/*
 * Answers two position questions for client code by delegating to shared helpers: CycleLayout,
 * using the cycle built from config, for the band, and PortalTwinSpace, from x and y alone, for
 * the twin space.
 */
package games.brennan.dungeontrain.client;

import games.brennan.dungeontrain.portal.PortalTwinSpace;
import games.brennan.dungeontrain.worldgen.CycleLayout;
import games.brennan.dungeontrain.worldgen.WorldGenCycle;

/** The client's view of the Upside Down band and of the portal twin space beside it. */
public final class ClientUpsideDownBand {

    private ClientUpsideDownBand() {}

    /**
     * Whether column {@code blockX} lies in the Upside Down band. The band layout comes from the
     * cycle settings alone, so the client works it out the same way the server does.
     */
    public static boolean isInBand(int blockX) {
        // The cycle is read from config on every call, so a config change shows up on the next
        // query.
        return CycleLayout.inBand(WorldGenCycle.fromConfig(), CycleLayout.UPSIDE_DOWN, blockX);
    }

    /** Whether the local player's block x/y lies in the portal twin space (the client is always in the Overworld here). */
    public static boolean isInPortalTwinSpace(int blockX, int blockY) {
        return PortalTwinSpace.isInside(blockX, blockY);
    }
}
