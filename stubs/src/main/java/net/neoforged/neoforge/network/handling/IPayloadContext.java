// Stand-in for NeoForge's IPayloadContext: the receiving side's work queue and the player involved.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** Runs the work on the receiving side's main thread. */
    CompletableFuture<Void> enqueueWork(Runnable task);

    /** The sender on the server; the local player on the client. */
    Player player();

    PacketFlow flow();
}
