/*
 * Hooks into Jade so that when it asks the server for data about a container block entity or a
 * decorated pot being looked at, the look is reported to LiveEyeContainerEvents.see, while no data
 * is added for the tooltip. On the client it adds render callbacks before and after rendering,
 * plus the infested-block ray-trace callback.
 */
package games.brennan.dungeontrain.compat.jade;

import games.brennan.dungeontrain.event.LiveEyeContainerEvents;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.DecoratedPotBlockEntity;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

/**
 * Jade plugin: reports containers a player looks at to
 * {@link LiveEyeContainerEvents}, and registers the client-side callbacks.
 */
@WailaPlugin("dungeontrain")
public final class LiveEyeJadePlugin implements IWailaPlugin {

    @Override
    public void register(IWailaCommonRegistration registration) {
        registration.registerBlockDataProvider(LiveEyeProvider.INSTANCE, BaseContainerBlockEntity.class);
        // Decorated pots aren't BaseContainerBlockEntity, so they need their own registration.
        registration.registerBlockDataProvider(LiveEyeProvider.INSTANCE, DecoratedPotBlockEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.addBeforeRenderCallback(LiveEyeJadeClient.INSTANCE);
        registration.addAfterRenderCallback(LiveEyeJadeClient.INSTANCE);
        InfestedBlockJadeClient.register(registration);
    }

    /**
     * A single enum constant, so the same provider object is registered for both block entity
     * classes.
     */
    enum LiveEyeProvider implements IServerDataProvider<BlockAccessor> {
        INSTANCE;

        private static final ResourceLocation UID =
                ResourceLocation.fromNamespaceAndPath("dungeontrain", "live_eye_resolve");

        @Override
        public void appendServerData(CompoundTag data, BlockAccessor accessor) {
            // Only runs its effect with a ServerPlayer and a ServerLevel; otherwise the call
            // returns without reporting anything.
            if (!(accessor.getPlayer() instanceof ServerPlayer player)) return;
            if (!(accessor.getLevel() instanceof ServerLevel level)) return;
            // The CompoundTag is left untouched; the provider exists only for this side effect.
            LiveEyeContainerEvents.see(player, level, accessor.getPosition());
        }

        @Override
        public ResourceLocation getUid() {
            return UID;
        }

        @Override
        public int getDefaultPriority() {
            // Overrides Jade's default priority with a fixed -1000.
            return -1000;
        }
    }
}
