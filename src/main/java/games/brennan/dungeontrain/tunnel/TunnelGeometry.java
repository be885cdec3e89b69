/*
 * Widens the track's z span by one block on each side to give the tunnel's air corridor.
 */
package games.brennan.dungeontrain.tunnel;

import games.brennan.dungeontrain.track.TrackGeometry;

/**
 * The tunnel around the track: its air corridor spans the track and one block of clearance on
 * each side.
 *
 * @param airMinZ the corridor's lowest z, inclusive
 * @param airMaxZ the corridor's highest z, inclusive
 */
public record TunnelGeometry(int airMinZ, int airMaxZ) {

    /** The tunnel around {@code track}. */
    public static TunnelGeometry from(TrackGeometry track) {
        // A width-5 track at z -2..2 gives a corridor of -3..3, seven blocks wide.
        return new TunnelGeometry(track.minZ() - 1, track.maxZ() + 1);
    }
}
