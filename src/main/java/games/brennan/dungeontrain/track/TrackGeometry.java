/*
 * Derives the track's bed height and z span from the carriage size and the train's height.
 */
package games.brennan.dungeontrain.track;

import games.brennan.dungeontrain.train.CarriageDims;

/**
 * Where the track lies: along x, as wide as a carriage and centred on z 0, with its bed right
 * under the carriage floor.
 *
 * @param bedY the track bed's y
 * @param minZ the track's lowest z, inclusive
 * @param maxZ the track's highest z, inclusive
 */
public record TrackGeometry(int bedY, int minZ, int maxZ) {

    /** The track for carriages of {@code dims} running at {@code trainY}. */
    public static TrackGeometry from(CarriageDims dims, int trainY) {
        int half = dims.width() / 2;
        // A width of 5 gives half 2 and z -2..2. An even width of 4 gives -2..1, so the extra
        // block falls on the negative side. The bed sits one block below trainY.
        return new TrackGeometry(trainY - 1, -half, dims.width() - 1 - half);
    }
}
