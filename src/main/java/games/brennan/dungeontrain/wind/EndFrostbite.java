package games.brennan.dungeontrain.wind;

import games.brennan.dungeontrain.portal.PortalTwinSpace;
import games.brennan.dungeontrain.ship.ManagedShip;
import games.brennan.dungeontrain.ship.sable.SableManagedShip;
import games.brennan.dungeontrain.train.Trains;
import games.brennan.dungeontrain.worldgen.WorldGenCycle;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.joml.primitives.AABBdc;

/**
 * Cold exposure on the hostile lap only.
 *
 * <p>In cycle 0 nothing is added, so the player only thaws at vanilla's rate. From the first
 * freezing cycle on, a player at the train and not enclosed in a carriage gains frost at a rate
 * that climbs with how far into the hostile lap they are, scaled by how much End sky is above
 * them.</p>
 *
 * <p>It accrues into {@code ticksFrozen}, so its effects are vanilla's: the overlay, the slowdown
 * and the freeze hurt. Freeze-immune wearables only slow it down.</p>
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class EndFrostbite {

    /** The first cycle in which the cold bites; cycle 0 never freezes. */
    static final long FIRST_FREEZING_CYCLE = 1;

    /** Frost vanilla removes per tick from a player outside powder snow. */
    static final int VANILLA_THAW = 2;

    /** Seconds to a full bar at the start of the hostile lap. */
    static final double SECONDS_TO_FREEZE_AT_START = 30.0;

    /** The seconds to a full bar approached the further into the hostile lap the player is. */
    static final double SECONDS_TO_FREEZE_FLOOR = 7.0;

    /**
     * The half-life of the gap between {@link #SECONDS_TO_FREEZE_AT_START} and
     * {@link #SECONDS_TO_FREEZE_FLOOR}, in cycle periods.
     */
    static final double HALF_LIFE_CYCLES = 1.0;

    /** Ticks of frost allowed beyond a full bar. */
    static final int OVERSHOOT = 20;

    /** Ticks between the freeze hurts applied by {@link #hurtIfVanillaWont}. */
    static final int FREEZE_HURT_PERIOD = 40;

    /** Damage of each of those hurts. */
    private static final float FREEZE_HURT_AMOUNT = 1.0F;

    /** The slots checked for {@link ItemTags#FREEZE_IMMUNE_WEARABLES}. */
    private static final EquipmentSlot[] ARMOUR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /** The most freeze-immune pieces that count: one per armour slot. */
    static final int MAX_LEATHER_PIECES = ARMOUR_SLOTS.length;

    private static final int TICKS_PER_SECOND = 20;

    /** How far beside a carriage's bounds, in x and z, a player still counts as at it. */
    private static final double SIDE_REACH = 1.0;

    /** How far above a carriage's bounds a player still counts as at it. */
    private static final double ABOVE_REACH = 4.0;

    private EndFrostbite() {}

    /**
     * Seconds to a full bar {@code blocksIn} blocks into the hostile lap: the start value, decaying
     * toward the floor with the given half-life in blocks.
     */
    static double secondsToFreeze(long blocksIn, long halfLife) {
        // Before the lap start, or with no positive half-life, the start value applies unchanged.
        if (halfLife > 0 && blocksIn > 0) {
            double gap = SECONDS_TO_FREEZE_AT_START - SECONDS_TO_FREEZE_FLOOR;
            // With a 30 s start and a 7 s floor the gap is 23. One half-life in gives 7 + 11.5 =
            // 18.5 s; two give 7 + 5.75 = 12.75 s.
            return SECONDS_TO_FREEZE_FLOOR + gap * Math.pow(0.5, (double) blocksIn / halfLife);
        }
        return SECONDS_TO_FREEZE_AT_START;
    }

    static double secondsToFreeze(long blocksIn, long halfLife, int leatherPieces) {
        return secondsToFreeze(blocksIn, halfLife) * leatherFactor(leatherPieces);
    }

    /** Each freeze-immune piece worn doubles the time to freeze. */
    static double leatherFactor(int leatherPieces) {
        int pieces = Math.max(0, Math.min(MAX_LEATHER_PIECES, leatherPieces));
        // 0 to 4 pieces give factors of 1, 2, 4, 8 and 16. A full set turns 30 s into 480 s.
        return 1 << pieces;
    }

    static int leatherPieces(LivingEntity entity) {
        int pieces = 0;
        for (EquipmentSlot slot : ARMOUR_SLOTS) {
            if (entity.getItemBySlot(slot).is(ItemTags.FREEZE_IMMUNE_WEARABLES)) {
                pieces++;
            }
        }
        return pieces;
    }

    static double netRate(long blocksIn, long halfLife, int ticksToFreeze) {
        return netRate(blocksIn, halfLife, ticksToFreeze, 0);
    }

    /** Frost per tick, after vanilla's thaw, that fills the bar in {@link #secondsToFreeze}. */
    static double netRate(long blocksIn, long halfLife, int ticksToFreeze, int leatherPieces) {
        return ticksToFreeze / (secondsToFreeze(blocksIn, halfLife, leatherPieces) * TICKS_PER_SECOND);
    }

    static double frostRate(double endSky, long cycleIndex, long blocksIn, long halfLife, int ticksToFreeze) {
        return frostRate(endSky, cycleIndex, blocksIn, halfLife, ticksToFreeze, 0);
    }

    /**
     * Frost to add per tick. Vanilla's thaw is added on top so that what remains after it is the
     * net rate, scaled by the End sky fraction (capped at 1). Zero before the first freezing cycle
     * or under no End sky.
     */
    static double frostRate(double endSky, long cycleIndex, long blocksIn, long halfLife, int ticksToFreeze,
            int leatherPieces) {
        if (cycleIndex >= FIRST_FREEZING_CYCLE && endSky > 0) {
            // Thaw plus net, then scaled by sky, so partial sky can fall below the thaw. With 140
            // ticks to freeze over 30 s, the net is 140 / 600 ≈ 0.233. At half sky, (2 + 0.233) ×
            // 0.5 ≈ 1.12 per tick is added while 2 is removed, so the bar still drains.
            return (VANILLA_THAW + netRate(blocksIn, halfLife, ticksToFreeze, leatherPieces)) * Math.min(1.0, endSky);
        }
        return 0;
    }

    /** The whole ticks of frost a fractional rate yields on this tick, so the rate averages out exactly. */
    static int frostThisTick(double rate, long gameTime) {
        // Zero, negative and NaN rates all add nothing.
        if (!(rate > 0)) {
            return 0;
        }
        // Frost owed up to this tick minus frost owed up to the last one. Over a run of ticks the
        // sum telescopes, so the average is exactly the rate. For example, a rate of 2.25 gives 2,
        // 2, 2, 3.
        return (int) (Math.floor(gameTime * rate) - Math.floor((gameTime - 1) * rate));
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!(player.level() instanceof ServerLevel level) || level.dimension() != Level.OVERWORLD) {
            return;
        }
        if (player.isSpectator() || player.isCreative() || !player.isAlive()) {
            return;
        }

        // Runs before the portal and frost checks, so a fully frozen player is still hurt where no
        // frost is being added.
        hurtIfVanillaWont(player);
        // No frost while inside the portal twin space.
        if (PortalTwinSpace.isInside(level, player.getBlockX(), player.getY())) {
            return;
        }

        // floor, not a cast, so a negative fractional x maps to the column it lies in.
        int x = (int) Math.floor(player.getX());
        WorldGenCycle cycle = WorldGenCycle.fromConfig();
        int fx = frostX(cycle, x);
        double rate = frostRate(
                WindZones.endSkyAt(x),
                cycle.cycleIndex(fx),
                blocksIn(cycle, fx),
                halfLife(cycle),
                player.getTicksRequiredToFreeze(),
                leatherPieces(player));
        // The cheap rate check comes first. The carriage scan in inTheCold runs only on ticks that
        // would add frost.
        int frost = frostThisTick(rate, level.getGameTime());
        if (frost == 0) {
            return;
        }
        if (!inTheCold(level, player)) {
            return;
        }

        // Frost may build up to OVERSHOOT ticks past a full bar.
        int cap = player.getTicksRequiredToFreeze() + OVERSHOOT;
        player.setTicksFrozen(Math.min(cap, player.getTicksFrozen() + frost));
    }

    /**
     * Vanilla only hurts a fully frozen entity that can freeze; a player wearing a freeze-immune
     * item cannot, so the periodic hurt is applied here instead.
     */
    static void hurtIfVanillaWont(ServerPlayer player) {
        // With a period of 40 ticks this is one hurt every 2 seconds while fully frozen.
        if (!player.canFreeze() && player.tickCount % FREEZE_HURT_PERIOD == 0 && player.isFullyFrozen()) {
            player.hurt(player.damageSources().freeze(), FREEZE_HURT_AMOUNT);
        }
    }

    /**
     * The column whose cold applies at {@code x}: in a reverse band, the matching column measured
     * from the start of the hostile lap; otherwise {@code x} itself.
     */
    public static int frostX(WorldGenCycle cycle, int x) {
        long back = cycle.reverseDistance(x);
        long lapTwo = cycle.lapStartX(1);
        // Used only when both values are non-negative; otherwise x is its own column.
        if (back >= 0 && lapTwo >= 0) {
            // Clamped before the cast so a large sum does not wrap to a negative column.
            return (int) Math.min(Integer.MAX_VALUE, lapTwo + back);
        }
        return x;
    }

    static long blocksIn(WorldGenCycle cycle, int x) {
        long start = cycle.lapStartX(1);
        // No hostile lap start: nothing is inside it.
        if (start < 0) {
            return 0;
        }
        // Columns before the lap start count as 0 blocks in.
        return Math.max(0, x - start);
    }

    static long halfLife(WorldGenCycle cycle) {
        long period = cycle.period();
        // A non-positive period gives a half-life of 0, which secondsToFreeze treats as no decay.
        return period <= 0 ? 0 : Math.round(period * HALF_LIFE_CYCLES);
    }

    /**
     * Whether the player is at a carriage and not enclosed in any carriage they are at.
     */
    static boolean inTheCold(ServerLevel level, ServerPlayer player) {
        boolean atTrain = false;
        for (Trains.Carriage carriage : Trains.allCarriages(level)) {
            ManagedShip ship = carriage.ship();
            if (!near(ship.worldAABB(), player)) {
                continue;
            }
            atTrain = true;
            // Being enclosed in any nearby carriage shelters the player, even if another carriage
            // they are near is open.
            if (ship instanceof SableManagedShip sable && TrainExposure.enclosed(sable.subLevel(), player)) {
                return false;
            }
        }
        return atTrain;
    }

    private static boolean near(AABBdc bb, ServerPlayer p) {
        // The feet must be at or above the bottom of the bounds, and at most 4 blocks above the
        // top.
        return p.getX() >= bb.minX() - SIDE_REACH && p.getX() <= bb.maxX() + SIDE_REACH
                && p.getZ() >= bb.minZ() - SIDE_REACH && p.getZ() <= bb.maxZ() + SIDE_REACH
                && p.getY() >= bb.minY() && p.getY() <= bb.maxY() + ABOVE_REACH;
    }
}
