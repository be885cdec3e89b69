package games.brennan.dungeontrain.compat.jade;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.InfestedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.HitResult;

import snownee.jade.api.Accessor;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.callback.JadeRayTraceCallback;

/**
 * Client-side Jade ray-trace callback that shows an infested block as its
 * host block to players who are neither in creative nor spectating.
 */
final class InfestedBlockJadeClient implements JadeRayTraceCallback {

    /**
     * Kept so onRayTrace can build a replacement accessor through the same registry.
     */
    private final IWailaClientRegistration registration;

    private InfestedBlockJadeClient(IWailaClientRegistration registration) {
        this.registration = registration;
    }

    /** Register the ray-trace callback on the client registry. */
    static void register(IWailaClientRegistration registration) {
        registration.addRayTraceCallback(new InfestedBlockJadeClient(registration));
    }

    @Override
    public Accessor<?> onRayTrace(HitResult hit, Accessor<?> accessor, Accessor<?> original) {
        // Anything that is not a block hit, not infested, or seen by a player who may see it
        // passes through unchanged.
        if (!(accessor instanceof BlockAccessor blockAccessor)) {
            return accessor;
        }
        if (!(blockAccessor.getBlock() instanceof InfestedBlock infested)) {
            return accessor;
        }
        if (!shouldHide(blockAccessor.getPlayer())) {
            return accessor;
        }
        // Only the host's default state is used, so state properties of the real block are not
        // carried over.
        Block host = infested.getHostBlock();
        // Rebuild the accessor with the host's default state, and null out
        // the block entity so nothing of the real block is shown.
        return registration.blockAccessor()
                .from(blockAccessor)
                .blockState(host.defaultBlockState())
                .blockEntity((BlockEntity) null)
                .build();
    }

    /** Hide the infestation from any player who is neither in creative nor spectating. */
    static boolean shouldHide(Player player) {
        // A null player is never hidden from; creative and spectator players see the real infested
        // block.
        return player != null && !player.isCreative() && !player.isSpectator();
    }
}
