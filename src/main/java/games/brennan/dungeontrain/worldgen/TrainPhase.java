package games.brennan.dungeontrain.worldgen;

import games.brennan.dungeontrain.world.DungeonTrainWorldData;
import games.brennan.dungeontrain.worldgen.legacy.LegacyBandKind;
import games.brennan.dungeontrain.worldgen.legacy.LegacyBands;

import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;

/**
 * A coarse world-phase tag along the train line, packable into a bitmask.
 * {@link #phaseAt} classifies a world x into its phase.
 */
public enum TrainPhase {
    /** The plain overworld, the fallback when nothing else matches. */
    OVERWORLD,
    /** The Nether band. */
    NETHER,
    /** The void. */
    VOID,
    /** The End islands. */
    END,
    /** The Upside Down band. */
    UPSIDE_DOWN,
    /** The chuncks band, also used for the mix zone in worlds that start with a train. */
    CHUNCKS,
    /** The Spheres band. */
    SPHERES,
    /** The Stacks band. */
    STACKS,
    /** The Beta legacy band. */
    BETA,
    /** The Alpha legacy band. */
    ALPHA,
    /** The Skylands legacy band. */
    SKYLANDS,
    /** The Infdev legacy band. */
    INFDEV,
    /** The Floating legacy band. */
    FLOATING,
    /** The Far Lands legacy band. */
    FAR_LANDS,
    /** The Classic legacy band. */
    CLASSIC,
    /** The Caves of Chaos legacy band. */
    CAVES_OF_CHAOS,
    /** The Large Biomes legacy band. */
    LARGE_BIOMES,
    /** The Amplified legacy band. */
    AMPLIFIED,
    /** The Lost City legacy band. */
    LOST_CITY,
    /** The otherside region of the Nether band. */
    DEEPER_DARK;

    /** The full mask: all phases on. Derived from the enum length so a new phase
     *  widens it for free. */
    public static final int ALL_MASK = (1 << values().length) - 1;

    /** This phase's bit in a phase mask. */
    public int bit() {
        // Each bit is the phase's ordinal. Reordering or inserting constants changes the meaning
        // of stored masks, and more than 31 phases would not fit in an int. With 20 phases,
        // ALL_MASK is (1 << 20) - 1 = 1048575.
        return 1 << ordinal();
    }

    /** Packs a phase set into a mask int. */
    public static int toMask(Set<TrainPhase> phases) {
        int mask = 0;
        // An empty set packs to 0.
        for (TrainPhase p : phases) mask |= p.bit();
        return mask;
    }

    /** Unpacks a mask int back into a phase set. Unknown high bits are ignored. */
    public static EnumSet<TrainPhase> fromMask(int mask) {
        EnumSet<TrainPhase> set = EnumSet.noneOf(TrainPhase.class);
        // Bits at or above values().length match no phase and are dropped.
        for (TrainPhase p : values()) if ((mask & p.bit()) != 0) set.add(p);
        return set;
    }

    /** The single-character tag: the first letter of the identifier. */
    public String letter() {
        // Letters are not unique: SPHERES, STACKS and SKYLANDS all give "S".
        return String.valueOf(name().charAt(0));
    }

    /**
     * The phase's human-readable name (e.g. {@code "Upside Down"}).
     */
    public String displayName() {
        return switch (this) {
            case OVERWORLD -> "Overworld";
            case NETHER -> "Nether";
            case VOID -> "Void";
            case END -> "End";
            case UPSIDE_DOWN -> "Upside Down";
            case CHUNCKS -> "Chuncks";
            case SPHERES -> "Spheres";
            case STACKS -> "Stacks";
            case BETA -> "Beta";
            case ALPHA -> "Alpha";
            case SKYLANDS -> "Skylands";
            case INFDEV -> "Infdev";
            case FLOATING -> "Floating";
            case FAR_LANDS -> "Far Lands";
            case CLASSIC -> "Classic";
            case CAVES_OF_CHAOS -> "Caves of Chaos";
            case LARGE_BIOMES -> "Large Biomes";
            case AMPLIFIED -> "Amplified";
            case LOST_CITY -> "Lost City";
            case DEEPER_DARK -> "Deeper Dark";
        };
    }

    /**
     * Additional tokens accepted by {@link #byToken} besides each phase's
     * canonical {@link #token()}.
     */
    private static final class Aliases {
        static final Map<String, TrainPhase> MAP;
        static {
            Map<String, TrainPhase> m = new LinkedHashMap<>();
            // Keys must be lowercase without spaces, because byToken trims and lowercases its
            // input before the lookup.
            m.put("ow", OVERWORLD);
            m.put("ud", UPSIDE_DOWN);
            m.put("upsidedown", UPSIDE_DOWN);
            m.put("farlands", FAR_LANDS);
            m.put("largebiomes", LARGE_BIOMES);
            m.put("large", LARGE_BIOMES);
            m.put("chaos", CAVES_OF_CHAOS);
            m.put("cavesofchaos", CAVES_OF_CHAOS);
            m.put("lostcity", LOST_CITY);
            m.put("deeperdark", DEEPER_DARK);
            m.put("otherside", DEEPER_DARK);
            MAP = Collections.unmodifiableMap(m);
        }
    }

    /** The aliases, keyed on lowercase tokens; unmodifiable. */
    public static Map<String, TrainPhase> aliases() {
        return Aliases.MAP;
    }

    /**
     * The phase's token: the lowercased identifier.
     */
    public String token() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** Resolves a token back to its phase, or {@code null} if none matches.
     *  The token is trimmed and matched case-insensitively, first against the
     *  {@link #aliases()}, then against each phase's {@link #token()}. */
    public static TrainPhase byToken(String token) {
        if (token == null) return null;
        // Locale.ROOT keeps lowercasing independent of the default locale. A Turkish locale, for
        // example, would otherwise turn "I" into a dotless i.
        String t = token.trim().toLowerCase(Locale.ROOT);
        // Aliases are checked before canonical tokens, so an alias spelled like a token would win.
        TrainPhase alias = aliases().get(t);
        if (alias != null) return alias;
        for (TrainPhase p : values()) if (p.token().equals(t)) return p;
        return null;
    }

    /**
     * Which phase absolute world x lies in, checking the bands in priority
     * order: legacy bands, then stacks, spheres, chuncks (and the mix zone),
     * Upside Down, the Nether, and finally the disintegration zone.
     */
    public static TrainPhase phaseAt(ServerLevel overworld, int worldX) {
        // The first match wins, so band order sets priority where bands overlap. The legacy VOID
        // band is checked before every other band.
        if (LegacyBands.isInBand(overworld, LegacyBandKind.VOID, worldX)) return VOID;
        if (LegacyBands.isInBand(overworld, LegacyBandKind.FAR_LANDS, worldX)) return FAR_LANDS;
        if (LegacyBands.isInBand(overworld, LegacyBandKind.CAVES_OF_CHAOS, worldX)) return CAVES_OF_CHAOS;
        if (LegacyBands.isInBand(overworld, LegacyBandKind.LARGE_BIOMES, worldX)) return LARGE_BIOMES;
        if (LegacyBands.isInBand(overworld, LegacyBandKind.AMPLIFIED, worldX)) return AMPLIFIED;
        if (LegacyBands.isInBand(overworld, LegacyBandKind.LOST_CITY, worldX)) return LOST_CITY;
        if (LegacyBands.isInBand(overworld, LegacyBandKind.BETA, worldX)) return BETA;
        if (LegacyBands.isInBand(overworld, LegacyBandKind.SKYLANDS, worldX)) return SKYLANDS;
        if (LegacyBands.isInBand(overworld, LegacyBandKind.ALPHA, worldX)) return ALPHA;
        if (LegacyBands.isInBand(overworld, LegacyBandKind.INFDEV, worldX)) return INFDEV;
        if (LegacyBands.isInBand(overworld, LegacyBandKind.FLOATING, worldX)) return FLOATING;
        if (LegacyBands.isInBand(overworld, LegacyBandKind.CLASSIC, worldX)) return CLASSIC;
        if (StacksBand.isInBand(overworld, worldX)) return STACKS;
        if (SpheresBand.isInBand(overworld, worldX)) return SPHERES;
        if (ChuncksBand.isInBand(overworld, worldX)) return CHUNCKS;
        // The mix zone counts as chuncks in worlds that start with a train.
        if (WorldGenCycle.fromConfig().isInMixZone(worldX) && DungeonTrainWorldData.get(overworld).startsWithTrain()) return CHUNCKS;
        if (UpsideDownBand.isInBand(overworld, worldX)) return UPSIDE_DOWN;
        // On a Nether join side with no ramp yet, the column is Nether.
        if (NetherBand.joinSideAt(overworld, worldX) != 0 && NetherBand.netherRampAt(overworld, worldX) <= 0.0) {
            return NETHER;
        }
        if (NetherBand.isInNetherBand(overworld, worldX)) {
            return NetherBand.isOthersideAt(overworld, worldX) ? DEEPER_DARK : NETHER;
        }
        // The switch has no default. Every disintegration zone must map to a phase, and OVERWORLD
        // is reached only through this switch.
        return switch (DisintegrationBand.zoneAt(overworld, worldX)) {
            case VOID -> VOID;
            case END_ISLANDS -> END;
            case OVERWORLD -> OVERWORLD;
        };
    }
}
