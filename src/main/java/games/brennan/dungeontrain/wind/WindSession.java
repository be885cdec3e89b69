/*
 * Sends each player who logs in the wind setup the client needs. That setup is the raw profile
 * text from the mod's resources, the world seed cut to an int, and the world x where lap 1, the
 * hostile lap, begins. profileJson reads the resource again on every login. When the resource is
 * missing or unreadable it returns an empty string after a warning, so a packet is still sent.
 */
package games.brennan.dungeontrain.wind;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.net.WindProfilePacket;
import games.brennan.dungeontrain.worldgen.WorldGenCycle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.slf4j.Logger;

/**
 * The server's wind session, handed to each player who logs in: the shipped profile, the world
 * seed, and the start of the hostile lap, where the wind begins. The client parses the profile.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class WindSession {

    private static final Logger LOGGER = LogUtils.getLogger();

    private WindSession() {}

    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // lapStartX returns -1 when the cycle period is not positive; any negative start is
            // sent as the marker below.
            long startX = WorldGenCycle.fromConfig().lapStartX(1);
            // Long.MIN_VALUE is the client's "no start" marker.
            DungeonTrainNet.sendTo(player, new WindProfilePacket(profileJson(), (int) player.serverLevel().getSeed(),
                    startX < 0 ? Long.MIN_VALUE : startX, true));
        }
    }

    /** The text at {@link WindProfile#RESOURCE_PATH}; empty, with a warning, when it can't be read. */
    static String profileJson() {
        // try-with-resources closes the stream even when reading throws; getResourceAsStream
        // returns null for a missing resource, which skips the read.
        try (InputStream in = WindSession.class.getResourceAsStream(WindProfile.RESOURCE_PATH)) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Reported below, like a missing file.
        }
        LOGGER.warn("[DungeonTrain] wind: cannot read {}", WindProfile.RESOURCE_PATH);
        return "";
    }
}
