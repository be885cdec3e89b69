package games.brennan.dungeontrain.client;

import games.brennan.dungeontrain.portal.PortalTwinSpace;

/** The client's view of the Upside Down band and of the portal twin space beside it. */
public final class ClientUpsideDownBand {

    private ClientUpsideDownBand() {}

    /** Whether the local player's block x/y lies in the portal twin space (the client is always in the Overworld here). */
    public static boolean isInPortalTwinSpace(int blockX, int blockY) {
        return PortalTwinSpace.isInside(blockX, blockY);
    }
}
