/*
 * Ties editor redstone state to the server's lifetime and cancels TNT explosions that the editor
 * safety rules mute. Server start syncs the state from the running server and server stop resets
 * it. Each explosion start is first checked for a TNT source before the muting rule is asked.
 */
package games.brennan.dungeontrain.editor;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Explosion;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

@EventBusSubscriber(modid = "dungeontrain")
public final class EditorSettingEvents {

    private EditorSettingEvents() {}

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        EditorRedstone.sync(event.getServer());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        EditorRedstone.reset();
    }

    @SubscribeEvent
    public static void onExplosionStart(ExplosionEvent.Start event) {
        Explosion explosion = event.getExplosion();
        if (!EditorTnt.isTnt(explosion.getDirectSourceEntity())) return;
        // The centre is floored to a block, so (3.7, 64.2, -1.5) is checked as (3, 64, -2).
        if (EditorTnt.isMuted(event.getLevel(), BlockPos.containing(explosion.center()))) {
            event.setCanceled(true);
        }
    }
}
