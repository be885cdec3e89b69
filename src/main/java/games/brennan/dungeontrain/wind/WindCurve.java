/*
 * Holds a piecewise-linear curve over wind distance, read from JSON and written back to it. Values
 * between points are interpolated and the ends are clamped.
 */
package games.brennan.dungeontrain.wind;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One authored quantity of the wind model over wind distance: points {@code [distance, value]}
 * joined by straight lines and held flat past either end, as {@code {"points": [[0, 0.01], [16384, 0.04]]}}.
 *
 * @param distances the points' distances, ascending
 * @param values    the value at each distance
 */
public record WindCurve(double[] distances, double[] values) {

    /** Reads the curve named {@code name}; anything but a non-empty, ordered list of finite pairs throws. */
    public static WindCurve parse(JsonObject o, String name) {
        // Any runtime failure in this block is rewrapped with the curve's name: a missing points
        // key, a non-array entry, a pair shorter than two, or a non-number.
        try {
            JsonArray points = o.getAsJsonArray("points");
            if (points.isEmpty()) {
                throw new IllegalStateException("no points");
            }
            double[] ds = new double[points.size()];
            double[] vs = new double[ds.length];
            for (int i = 0; i < ds.length; i++) {
                ds[i] = points.get(i).getAsJsonArray().get(0).getAsDouble();
                vs[i] = points.get(i).getAsJsonArray().get(1).getAsDouble();
                // Equal distances pass the order check and make a step in the curve, while NaN or
                // infinite entries fail.
                if (!Double.isFinite(ds[i]) || !Double.isFinite(vs[i]) || (i > 0 && ds[i] < ds[i - 1])) {
                    throw new IllegalStateException("point " + i + " is not finite or out of order");
                }
            }
            return new WindCurve(ds, vs);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("wind curve '" + name + "' needs ordered finite [distance, value] points: "
                    + e.getMessage(), e);
        }
    }

    /** The value at wind distance {@code d}. */
    public double at(double d) {
        int i = 0;
        // i stops at the first point beyond d, so distances[i - 1] <= d < distances[i] whenever
        // both exist.
        while (i < distances.length && distances[i] <= d) {
            i++;
        }
        // Ends are held flat. With points (0, 0.01) and (16384, 0.04), d -5 gives 0.01, and d
        // 16384 or 20000 gives 0.04.
        if (i == 0 || i == distances.length) {
            return values[i == 0 ? 0 : i - 1];
        }
        // The denominator is always positive because of how i was found, even with equal
        // distances. For example, d 8192 gives t 0.5 and a value of 0.025.
        double t = (d - distances[i - 1]) / (distances[i] - distances[i - 1]);
        return values[i - 1] + t * (values[i] - values[i - 1]);
    }

    /** The curve in the form {@link #parse} reads. */
    public JsonElement toJson() {
        JsonArray points = new JsonArray();
        for (int i = 0; i < distances.length; i++) {
            JsonArray pair = new JsonArray();
            pair.add(distances[i]);
            pair.add(values[i]);
            points.add(pair);
        }
        JsonObject o = new JsonObject();
        o.add("points", points);
        return o;
    }
}
