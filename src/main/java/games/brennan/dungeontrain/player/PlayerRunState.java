package games.brennan.dungeontrain.player;

/** A player's run state, kept on the player as a data attachment. */
public record PlayerRunState(long carriagesTravelled) {

    /** A run not yet started. */
    public static final PlayerRunState EMPTY = new PlayerRunState(0);
}
