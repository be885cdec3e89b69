package games.brennan.dungeontrain.client;

import games.brennan.dungeontrain.config.SpheresGravityConfig;
import games.brennan.dungeontrain.worldgen.SphereField;
import games.brennan.dungeontrain.worldgen.SphereGravity;
import games.brennan.dungeontrain.worldgen.SphereGravityPush;
import games.brennan.dungeontrain.worldgen.SphereGravityShelter;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Client-side sphere gravity. Each client tick the pull is evaluated against the client mirror of
 * the sphere field ({@link ClientSphereField}), scaled by the shelter/rider factor from
 * {@link SphereGravityShelter}, and applied to the local player via {@link SphereGravityPush#apply}.
 */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class SphereGravityClient {

    /**
     * Written on the client tick and on logout; volatile so a reader on another thread sees the
     * latest published Pull.
     */
    private static volatile SphereGravity.Pull lastPull = SphereGravity.Pull.ZERO;

    private SphereGravityClient() {}

    /** The pull applied to the local player on the most recent client tick (post riding-factor),
     *  or {@link SphereGravity.Pull#ZERO}. */
    public static SphereGravity.Pull lastPull() {
        return lastPull;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Paused ticks return before the reset below, so lastPull keeps its previous value on
        // those ticks.
        if (player == null || mc.isPaused()) return;
        lastPull = SphereGravity.Pull.ZERO; // recomputed below; ZERO for the early-outs
        if (!Level.OVERWORLD.equals(player.level().dimension())) return;

        // Disabled or zero strength: no pull.
        if (!SpheresGravityConfig.enabled() || SpheresGravityConfig.strength() <= 0.0) return;

        // Skip spectators, creative/ability flight, elytra flight and passengers.
        if (player.isSpectator() || player.getAbilities().flying
                || player.isFallFlying() || player.isPassenger()) return;

        // No gravity while the player is inside the portal twin space.
        if (ClientUpsideDownBand.isInPortalTwinSpace(
                player.getBlockX(), player.getBlockY())) return;

        // Sample the field at the player's mid-body, not the feet.
        double midBodyY = player.getY() + player.getBbHeight() * 0.5;
        // Only spheres within the push's lookup reach of the mid-body point are considered.
        List<SphereField.Sphere> spheres = ClientSphereField.spheresNear(
                player.getX(), midBodyY, player.getZ(), SphereGravityPush.lookupReach());
        SphereGravity.Pull pull = SphereGravityPush.pullOn(player, spheres);
        // A zero pull skips the shelter lookup, and lastPull stays ZERO.
        if (pull.isZero()) return; // nothing to apply

        // Shelter/ceiling factor, with the configured rider factor.
        double factor = SphereGravityShelter.factor(player, SpheresGravityConfig.riderFactor());
        // The push receives the raw pull together with the factor. What gets published is the
        // already-scaled pull, so readers see what was actually applied.
        SphereGravityPush.apply(player, pull, factor);
        // Publish the applied pull (scaled by the factor).
        lastPull = pull.scale(factor);
    }

    /** Drop the mirrored field + shelter on server logout so a relog starts clean. */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clears the field mirror, the shelter state and the published pull together, so no stale
        // pull survives into the next server.
        ClientSphereField.reset();
        SphereGravityShelter.clearClient();
        lastPull = SphereGravity.Pull.ZERO;
    }
}
