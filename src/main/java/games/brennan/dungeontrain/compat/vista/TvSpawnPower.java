package games.brennan.dungeontrain.compat.vista;

import com.mojang.logging.LogUtils;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mehvahdjukaar.vista.common.connection.IConnectedBlock;
import net.mehvahdjukaar.vista.common.tv.PowerState;
import net.mehvahdjukaar.vista.common.tv.TVBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

import org.slf4j.Logger;

/**
 * Switches on a seeded share of the televisions stamped into a carriage,
 * unless an online player has opted out.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class TvSpawnPower {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Chance that a screen enters its carriage switched on.
     */
    static final double SPAWN_ON_CHANCE = 0.25;

    /** Players who opted out; while any of them is online no screen is switched on. */
    private static final Set<UUID> OPTED_OUT = ConcurrentHashMap.newKeySet();

    private TvSpawnPower() {
    }

    /** Opt a player in or out of spawn-powered screens. */
    public static void setAllowed(UUID player, boolean allow) {
        if (allow) {
            OPTED_OUT.remove(player);
        } else {
            OPTED_OUT.add(player);
        }
    }

    /**
     * Pure: true iff <em>no</em> online player is in {@code optedOut}.
     */
    static boolean allowedFor(Collection<UUID> online, Set<UUID> optedOut) {
        // With no players online nothing is excluded, so the answer is true.
        for (UUID id : online) {
            if (optedOut.contains(id)) {
                return false;
            }
        }
        return true;
    }

    private static boolean allowed(MinecraftServer server) {
        // If nobody has opted out, the online player list is not walked at all.
        if (OPTED_OUT.isEmpty()) {
            return true;
        }
        List<UUID> online = server.getPlayerList().getPlayers().stream()
                .map(Entity::getUUID)
                .toList();
        return allowedFor(online, OPTED_OUT);
    }

    /**
     * True when the screen at {@code rel} (relative to the carriage origin)
     * enters this carriage powered. Deterministic in seed, carriage and
     * position, using a splitmix-style mix.
     */
    static boolean rollOn(long seed, int carriageIndex, Vec3i rel) {
        // The seed is mixed once per input in a fixed order. Changing the order or the constant
        // reshuffles which screens come on in every world.
        long h = seed ^ 0x745653504F574552L; // "tVSPOWER"
        h = mix(h + carriageIndex);
        h = mix(h + rel.getX());
        h = mix(h + rel.getY());
        h = mix(h + rel.getZ());
        // Shifting out 11 bits leaves 53 random bits, and scaling by 2^-53 gives a uniform value
        // in [0, 1). Values below 0.25 win, which is about one screen in four.
        double unit = (h >>> 11) * (1.0 / (1L << 53));
        return unit < SPAWN_ON_CHANCE;
    }

    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * -4658895280553007687L;
        z = (z ^ (z >>> 27)) * -7723592293110705685L;
        return z ^ (z >>> 31);
    }

    /**
     * Roll each screen in the stamped area and switch the winners on. Screens
     * already on are left alone.
     */
    public static void apply(ServerLevel level, BlockPos origin, Vec3i size, long seed,
                             int carriageIndex) {
        List<BlockPos> tvs = TvTemplateJoin.findTvs(level, origin, size);
        // The opt-out check runs per carriage. A carriage stamped while an opted-out player is
        // online keeps all its screens off.
        if (tvs.isEmpty() || !allowed(level.getServer())) {
            return;
        }
        try {
            // Multi-block screens roll once, at their master, so a connected screen is never
            // toggled piece by piece.
            Set<BlockPos> screens = masters(level, tvs);
            int switchedOn = 0;
            for (BlockPos master : screens) {
                BlockState state = level.getBlockState(master);
                if (!state.hasProperty(TVBlock.POWER_STATE)
                        || state.getValue(TVBlock.POWER_STATE).isOn()) {
                    continue; // no power state, or already on
                }
                // The roll uses the master's position relative to the carriage origin, so the same
                // layout rolls the same way in any placement.
                if (rollOn(seed, carriageIndex, master.subtract(origin))) {
                    // Only screens that are currently off reach this line, so the toggle switches
                    // them on.
                    TvPowerToggle.toggle(level, master);
                    switchedOn++;
                }
            }
            LOGGER.debug("[DT-TvSpawn] carriage {}: {} of {} screens switched on",
                    carriageIndex, switchedOn, screens.size());
        } catch (RuntimeException e) {
            LOGGER.warn("[DungeonTrain] TV spawn power failed at {} ({} TVs); leaving them off",
                    origin, tvs.size(), e);
        }
    }

    /** Deduplicated masters, in scan order. */
    private static Set<BlockPos> masters(ServerLevel level, List<BlockPos> tvs) {
        Set<BlockPos> found = new LinkedHashSet<>();
        for (BlockPos pos : tvs) {
            BlockState state = level.getBlockState(pos);
            if (!(state.getBlock() instanceof IConnectedBlock tv)) {
                continue;
            }
            BlockEntity master = tv.findMasterBlockEntity(level, pos, state);
            if (master != null) {
                // An immutable copy is stored because the returned position may be mutable. The
                // set then drops repeats of the same master.
                found.add(master.getBlockPos().immutable());
            }
        }
        return found;
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // An opt-out lasts only for the session and is forgotten at logout.
        OPTED_OUT.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The static set would otherwise survive into the next server started in the same process.
        OPTED_OUT.clear();
    }
}
