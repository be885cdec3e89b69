// Stand-in for the playermob mod's TrainConfinement: which carriage each player is confined to (0 unless set).
package games.brennan.playermob.compat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public final class TrainConfinement {
    private static final Map<UUID, Integer> CARRIAGES = new ConcurrentHashMap<>();

    private TrainConfinement() {
    }

    public static int carriageIndex(ServerPlayer player) {
        return CARRIAGES.getOrDefault(player.getUUID(), 0);
    }

    /** Host side: confines a player to a carriage. */
    public static void setCarriageIndex(ServerPlayer player, int index) {
        CARRIAGES.put(player.getUUID(), index);
    }
}
