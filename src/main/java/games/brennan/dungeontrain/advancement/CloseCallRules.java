package games.brennan.dungeontrain.advancement;

import games.brennan.dungeontrain.advancement.requirement.AdvancementRequirements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.OptionalLong;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

/**
 * The advancements the close-call warning covers, and the rule that decides when
 * a rider is close to one of them.
 *
 * <p>Thresholds are the advancement's overridable values
 * ({@link AdvancementRequirements} overrides apply). See {@link #find} for the
 * matching rule.
 */
public final class CloseCallRules {

    /** How far out "close" starts for each stage of the warning. */
    public enum Stage {
        /**
         * Constants must run from widest to narrowest window, because Stage.of keeps the last one
         * that matches.
         */
        EARLY(20 * 60_000L),
        FINAL(5 * 60_000L);

        public final long withinMs;

        Stage(long withinMs) {
            this.withinMs = withinMs;
        }

        /** The most urgent stage a projected ETA has entered, or {@code null} when it is still further out. */
        static Stage of(long etaMs) {
            Stage hit = null;
            for (Stage s : values()) {
                // An ETA of 3 minutes matches both stages, and FINAL wins because it comes later.
                // 10 minutes gives EARLY, and 25 minutes gives null.
                if (etaMs <= s.withinMs) hit = s;
            }
            return hit;
        }
    }

    /** One advancement the warning covers: which, measured how, at what default line. */
    public record Target(ResourceLocation id, CloseCallPace.Metric metric, long defaultThreshold) {

        /** The line it is actually judged against — the override if there is one. */
        long threshold() {
            return AdvancementRequirements.value(id, defaultThreshold);
        }

        /** The rider's alert-set entry for one stage. */
        public String key(Stage stage) {
            // The id's string form, a stage suffix and the lowered stage name make up a key like
            // "dungeontrain:dungeon_train/the_long_run@final".
            return id + "@" + stage.name().toLowerCase(Locale.ROOT);
        }
    }

    public static final Target THE_CHALLENGE = new Target(
        AllAtOnceAdvancement.THE_CHALLENGE, CloseCallPace.Metric.CARRIAGES, 1000);

    public static final Target NEARING_INFINITY = new Target(
        dt("dungeon_train/carts_10000"), CloseCallPace.Metric.CARRIAGES, 10_000);

    public static final Target THE_LONG_RUN = new Target(
        dt("dungeon_train/the_long_run"), CloseCallPace.Metric.METRES, 250_000);

    public static final List<Target> TARGETS = List.of(THE_CHALLENGE, NEARING_INFINITY, THE_LONG_RUN);

    private CloseCallRules() {}

    private static ResourceLocation dt(String path) {
        return ResourceLocation.fromNamespaceAndPath("dungeontrain", path);
    }

    /**
     * The stage a target is at, or {@code null} when the value has already reached
     * the threshold or there is no projected ETA.
     */
    static Stage stageOf(double value, long threshold, OptionalLong etaMs) {
        // The check uses the live reading rather than the newest sample, so a target already
        // reached is never warned about.
        if (value >= threshold) return null;
        return etaMs.isEmpty() ? null : Stage.of(etaMs.getAsLong());
    }

    /**
     * The result of judging one pace reading.
     *
     * @param stage the most urgent stage any newly alerted target is at
     * @param close the targets that are close and not yet alerted at their stage
     * @param keys  the alert-set entries not yet held for those targets, up to their stage
     * @param etaMs the soonest projected ETA among {@code close}
     */
    public record Found(Stage stage, List<Target> close, List<String> keys, long etaMs) {

        /**
         * The null stage and zero ETA carry no meaning here; check any() before reading them.
         */
        public static final Found NONE = new Found(null, List.of(), List.of(), 0);

        public boolean any() {
            return !close.isEmpty();
        }
    }

    /**
     * Judge {@code reading} against the sampled pace for every eligible target.
     *
     * @param alerted the alert-set entries this rider already holds ({@link Target#key})
     */
    public static Found find(CloseCallPace pace, CloseCallPace.Sample reading,
                             Predicate<Target> eligible, Set<String> alerted) {
        List<Target> close = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        Stage reported = null;
        long soonest = Long.MAX_VALUE;
        for (Target t : TARGETS) {
            if (!eligible.test(t)) continue;
            long threshold = t.threshold();
            double value = t.metric() == CloseCallPace.Metric.CARRIAGES
                ? reading.carriages() : reading.metres();
            OptionalLong eta = pace.etaMs(t.metric(), threshold);
            Stage stage = stageOf(value, threshold, eta);
            // Only the key for the current stage is checked. A rider who already holds EARLY is
            // still alerted once they enter FINAL.
            if (stage == null || alerted.contains(t.key(stage))) continue;
            close.add(t);
            // Include the keys of every stage up to the current one that are not yet held.
            for (Stage s : Stage.values()) {
                // Jumping straight to FINAL also records the EARLY key. So if the ETA later drifts
                // back out to the early window, no second, weaker alert follows.
                if (s.ordinal() <= stage.ordinal() && !alerted.contains(t.key(s))) {
                    keys.add(t.key(s));
                }
            }
            if (reported == null || stage.ordinal() > reported.ordinal()) {
                reported = stage;
            }
            // A non-null stage means stageOf saw a present ETA, so getAsLong cannot throw here.
            soonest = Math.min(soonest, eta.getAsLong());
        }
        return close.isEmpty()
            ? Found.NONE : new Found(reported, List.copyOf(close), List.copyOf(keys), soonest);
    }

    /**
     * An ETA as a whole minute count: rounded up, at least one, and capped at
     * {@link Stage#EARLY}'s window.
     */
    public static int minutes(long etaMs) {
        // Rounds up to whole minutes. For example, 61,000 ms gives (61,000 + 59,999) / 60,000 = 2,
        // and 0 ms is raised to 1.
        long m = (etaMs + 59_999) / 60_000;
        // The cap is 20 minutes, the EARLY window, so a larger ETA still reads as 20.
        return (int) Math.max(1, Math.min(Stage.EARLY.withinMs / 60_000, m));
    }
}
