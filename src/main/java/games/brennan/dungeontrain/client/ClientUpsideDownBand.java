package games.brennan.dungeontrain.client;

/** The client's view of the Upside Down band and of the portal twin space beside it. */
public final class ClientUpsideDownBand {

    private ClientUpsideDownBand() {}

    /**
     * Whether column {@code blockX} lies in the Upside Down band, as far as the client knows. The band is
     * laid out on the server and nothing mirrors it to the client, so the client knows of no band column.
     */
    public static boolean isInBand(int blockX) {
        return false;
    }
}
