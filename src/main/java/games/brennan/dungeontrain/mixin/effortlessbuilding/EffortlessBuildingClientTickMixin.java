package games.brennan.dungeontrain.mixin.effortlessbuilding;

import games.brennan.dungeontrain.client.EffortlessBuildingClientGate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gate Effortless Building's client event handlers. Its
 * {@code NeoForgeClientSetup$GameEvents.onClientTick}, {@code onRenderGui} and
 * {@code onRenderLevel} are cancelled at HEAD while
 * {@link EffortlessBuildingClientGate#isBlocked()} holds; the gate is told about
 * every tick, blocked or allowed.
 */
@Mixin(targets = "neoforge.nl.requios.effortlessbuilding.NeoForgeClientSetup$GameEvents", remap = false)
public abstract class EffortlessBuildingClientTickMixin {

    /**
     * The gate hears about every client tick, blocked or allowed; on a blocked tick it is told
     * before the cancel.
     */
    @Inject(method = "onClientTick", at = @At("HEAD"), cancellable = true, remap = false)
    private static void dungeontrain$onlyInCreativeTick(@Coerce Object event, CallbackInfo ci) {
        if (EffortlessBuildingClientGate.isBlocked()) {
            EffortlessBuildingClientGate.onBlockedTick();
            ci.cancel();
        } else {
            EffortlessBuildingClientGate.onAllowedTick();
        }
    }

    /**
     * Rendering is cancelled under the same gate as the tick handler, so the GUI and level drawing
     * stop together.
     */
    @Inject(method = {"onRenderGui", "onRenderLevel"}, at = @At("HEAD"), cancellable = true, remap = false)
    private static void dungeontrain$onlyInCreativeRender(@Coerce Object event, CallbackInfo ci) {
        if (EffortlessBuildingClientGate.isBlocked()) {
            ci.cancel();
        }
    }
}
