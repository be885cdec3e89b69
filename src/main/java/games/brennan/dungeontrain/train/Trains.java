package games.brennan.dungeontrain.train;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.SubLevelContainer;

import games.brennan.dungeontrain.ship.ManagedShip;
import games.brennan.dungeontrain.ship.sable.SableManagedShip;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

import org.joml.Vector3dc;

/** The trains of a level, as the carriages they are made of. */
public final class Trains {

    private Trains() {}

    /** Gives a carriage's motion. */
    public interface Provider {
        /** The velocity the carriage moves at, in blocks per tick. */
        Vector3dc getTargetVelocity();
    }

    /**
     * One carriage of a train.
     *
     * @param ship     the ship the carriage is built on
     * @param provider the carriage's motion
     */
    public record Carriage(ManagedShip ship, Provider provider) {}

    /** Every carriage in the level: each Sable sub-level it holds, moving at its pose's velocity. */
    public static List<Carriage> allCarriages(ServerLevel level) {
        List<Carriage> carriages = new ArrayList<>();
        for (SubLevel sub : SubLevelContainer.getContainer(level).getAllSubLevels()) {
            if (sub instanceof ServerSubLevel server) {
                carriages.add(new Carriage(new SableManagedShip(server), server::velocity));
            }
        }
        return carriages;
    }
}
