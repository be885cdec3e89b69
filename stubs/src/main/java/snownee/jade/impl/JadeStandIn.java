// Stand-in for Jade's plugin loading and its common and client registrations: it constructs each @WailaPlugin class
// of the mod, collects what the plugin registers, and calls it back the way Jade does: server data for the block a
// player looks at, the ray-trace callbacks over the accessor Jade built, and the render callbacks around a tooltip
// (which draws nothing).
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;
import snownee.jade.api.Accessor;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.callback.JadeAfterRenderCallback;
import snownee.jade.api.callback.JadeBeforeRenderCallback;
import snownee.jade.api.callback.JadeRayTraceCallback;
import snownee.jade.api.ui.IBoxElement;

public final class JadeStandIn implements IWailaCommonRegistration, IWailaClientRegistration {
    /** A server data provider and the block-entity class it was registered for. */
    public record BlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> type) {
    }

    public final List<BlockDataProvider> blockDataProviders = new ArrayList<>();
    public final List<JadeRayTraceCallback> rayTraceCallbacks = new ArrayList<>();
    public final List<JadeBeforeRenderCallback> beforeRenderCallbacks = new ArrayList<>();
    public final List<JadeAfterRenderCallback> afterRenderCallbacks = new ArrayList<>();

    /** Loads every plugin of the mod: its common registration, and on the client its client one too. */
    public static JadeStandIn load(Dist dist) throws ReflectiveOperationException {
        JadeStandIn jade = new JadeStandIn();
        for (Class<?> c : StandInLauncher.annotatedModClasses(WailaPlugin.class)) {
            IWailaPlugin plugin = (IWailaPlugin) c.getDeclaredConstructor().newInstance();
            plugin.register(jade);
            if (dist == Dist.CLIENT) {
                plugin.registerClient(jade);
            }
        }
        return jade;
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> type) {
        blockDataProviders.add(new BlockDataProvider(provider, type));
    }

    @Override
    public void addRayTraceCallback(JadeRayTraceCallback callback) {
        rayTraceCallbacks.add(callback);
    }

    @Override
    public void addBeforeRenderCallback(JadeBeforeRenderCallback callback) {
        beforeRenderCallbacks.add(callback);
    }

    @Override
    public void addAfterRenderCallback(JadeAfterRenderCallback callback) {
        afterRenderCallbacks.add(callback);
    }

    @Override
    public BlockAccessor.Builder blockAccessor() {
        return new Builder();
    }

    /** The accessor Jade builds for the block at pos that the player looks at, in the player's level. */
    public static BlockAccessor lookAt(Player player, BlockPos pos) {
        Level level = player.level();
        // The hit is always the block's centre facing up, not the player's real ray as in Jade.
        return new Impl(level, player, new BlockHitResult(pos.getCenter(), Direction.UP, pos, false),
                level.getBlockState(pos), level.getBlockEntity(pos));
    }

    /** The server's data for a looked-at block: each provider registered for its block entity, by priority. */
    public CompoundTag serverData(BlockAccessor accessor) {
        // Built here in one call, where Jade writes this tag on the server and sends it to the
        // client.
        CompoundTag data = new CompoundTag();
        blockDataProviders.stream().filter(p -> p.type().isInstance(accessor.getBlockEntity()))
                .map(BlockDataProvider::provider).distinct()
                .sorted(Comparator.comparingInt(IServerDataProvider::getDefaultPriority))
                .forEach(p -> p.appendServerData(data, accessor));
        return data;
    }

    /** The accessor the tooltip shows: Jade's own, passed through each ray-trace callback in turn. */
    public Accessor<?> rayTrace(Accessor<?> accessor) {
        Accessor<?> shown = accessor;
        for (JadeRayTraceCallback callback : rayTraceCallbacks) {
            shown = callback.onRayTrace(accessor.getHitResult(), shown, accessor);
        }
        return shown;
    }

    /** Renders the tooltip: false when a before-render callback cancels it, else drawn and the after ones run. */
    public boolean render(Accessor<?> accessor) {
        IBoxElement root = new IBoxElement() {
        };
        // A fixed box, where Jade passes the tooltip's real bounds on screen.
        Rect2i rect = new Rect2i(0, 0, 120, 20);
        GuiGraphics graphics = new GuiGraphics();
        for (JadeBeforeRenderCallback callback : beforeRenderCallbacks) {
            if (callback.beforeRender(root, rect, graphics, accessor)) {
                return false;
            }
        }
        for (JadeAfterRenderCallback callback : afterRenderCallbacks) {
            callback.afterRender(root, rect, graphics, accessor);
        }
        return true;
    }

    private record Impl(Level getLevel, Player getPlayer, BlockHitResult getHitResult, BlockState getBlockState,
                        BlockEntity getBlockEntity) implements BlockAccessor {
        @Override
        public Block getBlock() {
            return getBlockState.getBlock();
        }

        @Override
        public BlockPos getPosition() {
            return getHitResult.getBlockPos();
        }
    }

    private static final class Builder implements BlockAccessor.Builder {
        private Level level;
        private Player player;
        private BlockHitResult hit;
        private BlockState state;
        private BlockEntity blockEntity;

        @Override
        public Builder from(BlockAccessor accessor) {
            level = accessor.getLevel();
            player = accessor.getPlayer();
            hit = accessor.getHitResult();
            state = accessor.getBlockState();
            blockEntity = accessor.getBlockEntity();
            return this;
        }

        @Override
        public Builder blockState(BlockState state) {
            this.state = state;
            return this;
        }

        @Override
        public Builder blockEntity(BlockEntity blockEntity) {
            this.blockEntity = blockEntity;
            return this;
        }

        @Override
        public BlockAccessor build() {
            return new Impl(level, player, hit, state, blockEntity);
        }
    }
}
