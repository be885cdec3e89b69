package games.brennan.dungeontrain.wind;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The wind model's authored profile. Besides the {@link #enabled} gate and a few flat values, every
 * quantity the simulation samples (the base push, the gust rate / strength / length / steering, the
 * wander and the flutter) is a {@link #curves} {@link WindCurve}, sampled through {@link #stageAt}.
 * {@link #MAX_GUSTS_PER_MIN} caps the sampled gust rate.
 *
 * @param curves           the eight sampled curves; null when the profile has none, as in {@link #CALM}
 * @param reverseBandShift which reverse band the wind mirrors into; {@value #DEFAULT_REVERSE_BAND_SHIFT}
 *                         unless authored
 */
public record WindProfile(
        boolean enabled,
        double headingDeg,
        double sneakFactor,
        double airFactor,
        int visualLeadTicks,
        // Per-kind scaling of the push.
        Multipliers multipliers,
        Weight weight,
        Curves curves,
        int reverseBandShift) {

    public static final String RESOURCE_PATH = "/data/dungeontrain/wind/profile.json";

    /** Hard ceiling on the sampled gust rate. */
    public static final double MAX_GUSTS_PER_MIN = 60;

    public static final int DEFAULT_REVERSE_BAND_SHIFT = 7;

    /** A disabled profile with unit scaling and no curves. */
    public static final WindProfile CALM = new WindProfile(false, 90, 1, 1, 20, Multipliers.UNIT, Weight.NONE,
            null, DEFAULT_REVERSE_BAND_SHIFT);

    public WindProfile(boolean enabled, double headingDeg, double sneakFactor, double airFactor, int visualLeadTicks,
            Multipliers multipliers, Weight weight, Curves curves) {
        this(enabled, headingDeg, sneakFactor, airFactor, visualLeadTicks, multipliers, weight, curves,
                DEFAULT_REVERSE_BAND_SHIFT);
    }

    /** The eight curves of the model. */
    public record Curves(
            WindCurve base, WindCurve flutter,
            WindCurve gustsPerMin, WindCurve gustStrength, WindCurve gustSeconds,
            WindCurve gustVeer, WindCurve wander, WindCurve wanderSeconds) {

        /** Declaration order, so {@link #parse} and {@link #toJson} walk the record the same way. */
        static final String[] NAMES = {
                "base", "flutter", "gustsPerMin", "gustStrength",
                "gustSeconds", "gustVeer", "wander", "wanderSeconds"};

        /**
         * Must stay in the order of NAMES, since toJson pairs the two arrays by index.
         */
        WindCurve[] all() {
            return new WindCurve[]{base, flutter, gustsPerMin, gustStrength, gustSeconds, gustVeer, wander, wanderSeconds};
        }
    }

    /** Every curve sampled at one point, clamped, with the gust length converted to ticks. */
    public record Stage(double at, double base, double flutter,
                        double gustsPerMin, double gustStrength, double gustTicks,
                        double gustVeer, double wander, double wanderSeconds) { }

    /**
     * Mass scaling of the push: {@code (refMass/mass)^exponent}, capped at {@link #maxBoost}, and a
     * grip threshold proportional to mass.
     */
    public record Weight(double refMass, double exponent, double maxBoost, double grip) {

        /** No weight scaling: a boost of one for any mass and a zero threshold. */
        public static final Weight NONE = new Weight(1, 0, 1, 0);

        /** Floor so a mis-authored / zero mass can't divide by zero or explode the boost. */
        public static final double MIN_MASS = 0.002;

        /** The lift factor for an item of {@code mass}: {@code (refMass/mass)^exponent}, capped at {@code maxBoost}. */
        public double boost(double mass) {
            double m = Math.max(MIN_MASS, mass);
            // For example, refMass 1, exponent 0.5 and mass 0.25 give 2, then capped at maxBoost.
            // NONE's exponent of 0 gives 1 for any mass.
            return Math.min(maxBoost, Math.pow(refMass / m, exponent));
        }

        /** {@link #grip} times the mass, with the mass floored at {@link #MIN_MASS}. */
        public double threshold(double mass) {
            return grip * Math.max(MIN_MASS, mass);
        }
    }


    public record Multipliers(double player, double mob, double item, double projectile, double xp, double other) {

        public static final Multipliers UNIT = new Multipliers(1, 1, 1, 1, 1, 1);
    }

    /** Samples every curve at {@code d}; null when the profile has no curves. */
    public Stage stageAt(double d) {
        if (curves == null) {
            return null;
        }
        Curves c = curves;
        // Clamps applied to each sample. Gust length is at least 0.1 s, which becomes 2 ticks at
        // 20 per second. The gust rate stays within 0 to MAX_GUSTS_PER_MIN, and wander seconds are
        // at least 1.
        return new Stage(d,
                Math.max(0, c.base().at(d)),
                Math.max(0, c.flutter().at(d)),
                Math.min(MAX_GUSTS_PER_MIN, Math.max(0, c.gustsPerMin().at(d))),
                Math.max(0, c.gustStrength().at(d)),
                Math.max(0.1, c.gustSeconds().at(d)) * 20,
                Math.max(0, c.gustVeer().at(d)),
                Math.max(0, c.wander().at(d)),
                Math.max(1, c.wanderSeconds().at(d)));
    }

    /**
     * Parses a complete profile from JSON. Missing {@code multipliers} and {@code weight} blocks fall back
     * to their defaults; invalid JSON, a missing or malformed {@code curves} block, or a value that is not a
     * finite number throws an {@link IllegalArgumentException}.
     */
    public static WindProfile parse(String json) {
        JsonElement el;
        try {
            el = JsonParser.parseString(json);
        } catch (RuntimeException e) {
            // Any parser failure is rewrapped the same way, keeping the cause.
            throw new IllegalArgumentException("wind profile is not valid JSON: " + e.getMessage(), e);
        }
        if (!el.isJsonObject()) {
            throw new IllegalArgumentException("wind profile must be a JSON object");
        }
        JsonObject o = el.getAsJsonObject();
        // A multipliers or weight value that is not an object falls back to defaults, unlike
        // curves, which is required.
        JsonObject m = o.has("multipliers") && o.get("multipliers").isJsonObject() ? o.getAsJsonObject("multipliers") : new JsonObject();
        Multipliers mult = new Multipliers(
                num(m, "player", 1), num(m, "mob", 1), num(m, "item", 1),
                num(m, "projectile", 1), num(m, "xp", 1), num(m, "other", 1));
        JsonObject wo = o.has("weight") && o.get("weight").isJsonObject() ? o.getAsJsonObject("weight") : new JsonObject();
        // refMass is floored at MIN_MASS, exponent and grip are at least 0, and maxBoost is at
        // least 1.
        Weight weight = new Weight(Math.max(Weight.MIN_MASS, num(wo, "refMass", 1)), Math.max(0, num(wo, "exponent", 0)),
                Math.max(1, num(wo, "maxBoost", 1)), Math.max(0, num(wo, "grip", 0)));
        if (!o.has("curves") || !o.get("curves").isJsonObject()) {
            throw new IllegalArgumentException("wind profile needs a 'curves' object");
        }
        JsonObject co = o.getAsJsonObject("curves");
        WindCurve[] parsed = new WindCurve[Curves.NAMES.length];
        for (int i = 0; i < parsed.length; i++) {
            String name = Curves.NAMES[i];
            if (!co.has(name) || !co.get(name).isJsonObject()) {
                throw new IllegalArgumentException("wind profile curves is missing '" + name + "'");
            }
            parsed[i] = WindCurve.parse(co.getAsJsonObject(name), name);
        }
        // Positional, in the order of NAMES and of the record's components.
        Curves curves = new Curves(parsed[0], parsed[1], parsed[2], parsed[3], parsed[4], parsed[5], parsed[6], parsed[7]);
        return new WindProfile(
                !o.has("enabled") || o.get("enabled").getAsBoolean(), num(o, "headingDeg", 90),
                num(o, "sneakFactor", 0.35), Math.max(0, num(o, "airFactor", 1)),
                (int) Math.max(0, num(o, "visualLeadTicks", 20)),
                mult, weight, curves, reverseBandShift(o));
    }

    /** Reads {@code reverseBandShift}, which must be a whole number >= 0. */
    private static int reverseBandShift(JsonObject o) {
        double v = num(o, "reverseBandShift", DEFAULT_REVERSE_BAND_SHIFT);
        // Fractions are rejected, along with negatives; an absent key gives the default of 7.
        if (v < 0 || v != Math.rint(v)) {
            throw new IllegalArgumentException("wind profile 'reverseBandShift' must be a whole number >= 0");
        }
        return (int) v;
    }

    /** The full profile as JSON. */
    public String toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("enabled", enabled);
        o.addProperty("headingDeg", headingDeg);
        o.addProperty("sneakFactor", sneakFactor);
        o.addProperty("airFactor", airFactor);
        o.addProperty("visualLeadTicks", visualLeadTicks);
        JsonObject m = new JsonObject();
        m.addProperty("player", multipliers.player());
        m.addProperty("mob", multipliers.mob());
        m.addProperty("item", multipliers.item());
        m.addProperty("projectile", multipliers.projectile());
        m.addProperty("xp", multipliers.xp());
        m.addProperty("other", multipliers.other());
        o.add("multipliers", m);
        JsonObject w = new JsonObject();
        w.addProperty("refMass", weight.refMass());
        w.addProperty("exponent", weight.exponent());
        w.addProperty("maxBoost", weight.maxBoost());
        w.addProperty("grip", weight.grip());
        o.add("weight", w);
        // CALM has no curves, so its JSON has no curves block, and parse rejects that. Only
        // profiles with curves can be read back.
        if (curves != null) {
            JsonObject c = new JsonObject();
            WindCurve[] all = curves.all();
            for (int i = 0; i < all.length; i++) {
                c.add(Curves.NAMES[i], all[i].toJson());
            }
            o.add("curves", c);
        }
        // Always written, even when it equals the default.
        o.addProperty("reverseBandShift", reverseBandShift);
        return o.toString();
    }

    private static double num(JsonObject o, String key, double fallback) {
        // An explicit JSON null counts as absent and yields the fallback.
        if (!o.has(key) || o.get(key).isJsonNull()) {
            return fallback;
        }
        try {
            // Any failure to read a number is rethrown as IllegalArgumentException, so callers
            // catch one type. The not-finite error is not caught below and passes through as it
            // is.
            double v = o.get(key).getAsDouble();
            if (!Double.isFinite(v)) {
                throw new IllegalArgumentException("wind profile '" + key + "' is not finite");
            }
            return v;
        } catch (ClassCastException | IllegalStateException | NumberFormatException | UnsupportedOperationException e) {
            throw new IllegalArgumentException("wind profile '" + key + "' must be a number", e);
        }
    }
}
