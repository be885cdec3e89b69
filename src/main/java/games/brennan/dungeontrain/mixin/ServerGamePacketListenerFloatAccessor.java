package games.brennan.dungeontrain.mixin;

import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reaches the connection's above-ground tick count, the count the server's flying check reads.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public interface ServerGamePacketListenerFloatAccessor {

    /** Sets the ticks the player has been seen off the ground. */
    @Accessor("aboveGroundTickCount")
    void dungeontrain$setAboveGroundTickCount(int value);
}
