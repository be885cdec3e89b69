package games.brennan.dungeontrain.mixin.effortlessbuilding;

import games.brennan.dungeontrain.client.EffortlessBuildingClientGate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gate Effortless Building's in-world interception. Its
 * {@code BuildPipelineClient.shouldInterceptPlacing}/{@code shouldInterceptBreaking}
 * decide whether a click is taken over by Effortless Building. Injecting at HEAD,
 * before Effortless's own logic, both return false while
 * {@link EffortlessBuildingClientGate#isBlocked()} holds, so vanilla placing and
 * mining are left untouched.
 */
@Mixin(targets = "neoforge.nl.requios.effortlessbuilding.buildpipeline.BuildPipelineClient", remap = false)
public abstract class EffortlessBuildingClientInterceptMixin {

    /**
     * Both target methods share this one handler, so the gate covers placing and breaking alike;
     * remap is off so Effortless Building's method names are matched as written.
     */
    @Inject(method = {"shouldInterceptPlacing", "shouldInterceptBreaking"}, at = @At("HEAD"),
        cancellable = true, remap = false)
    private static void dungeontrain$onlyInCreative(CallbackInfoReturnable<Boolean> cir) {
        if (EffortlessBuildingClientGate.isBlocked()) {
            // Setting a return value on a cancellable callback returns at once, so Effortless's
            // own body never runs for that click.
            cir.setReturnValue(false);
        }
    }
}
