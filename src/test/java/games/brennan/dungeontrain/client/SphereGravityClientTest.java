/*
 * Checks that the client pulls the local player toward a sphere using the mirrored gravity field,
 * and that riding an exposed carriage scales the pull by riderFactor. Each tick computes a pull
 * that SphereGravityClient.lastPull exposes and that becomes the player's delta movement. The test
 * then toggles each condition that must zero the pull, one at a time, and checks that leaving the
 * world clears it.
 */
package games.brennan.dungeontrain.client;

import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.config.SpheresGravityConfig;
import games.brennan.dungeontrain.worldgen.*;

import dev.ryanhcode.sable.sublevel.*;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLauncher;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class SphereGravityClientTest {

    @Test
    void pullsTheLocalPlayerByTheMirroredFieldScaledByShelter() {
        StandInLauncher launcher = StandInLauncher.bootWithLocalPlayer("Dev");
        LocalPlayer player = Minecraft.getInstance().player;
        // The sphere SphereField gives for arguments 22 and 0 in the cycle built from config.
        SphereField.Sphere s = SphereField.sphereAt(WorldGenCycle.fromConfig(), 22, 0);
        // One block above the floor of the sphere's highest point: for y 10 and radius 4.5,
        // floor(14.5) + 1 = 15.
        double top = Math.floor(s.y() + s.radius()) + 1;
        player.setPos(s.x(), top, s.z());
        launcher.tick(1);
        SphereGravity.Pull free = SphereGravityClient.lastPull();
        assertTrue(free.y() < 0);
        // A free pull points down and replaces the player's delta movement exactly.
        assertEquals(new Vec3(free.x(), free.y(), free.z()), player.getDeltaMovement());

        // On an exposed carriage.
        LevelPlot plot = new LevelPlot();
        plot.setBlockState(BlockPos.ZERO, Blocks.STONE.defaultBlockState());
        // A one-block stone sublevel posed one block under the player, at the floored x and z,
        // acts as the carriage.
        SubLevelContainer.getContainer(player.level()).add(new SubLevel(plot,
            new SubLevelPose(new Vector3d(Math.floor(s.x()), top - 1, Math.floor(s.z())), new Quaterniond(), new Vector3d())));
        launcher.tick(1);
        assertEquals(free.scale(SpheresGravityConfig.riderFactor()), SphereGravityClient.lastPull());

        Level overworld = player.level();
        // Each consumer switches one condition on, then off: another dimension, flying, fall
        // flying, setModes(false, on), riding a chicken, and an x of -20,000,001. Each must zero
        // the pull for that tick before it is undone.
        for (Consumer<Boolean> skip : List.<Consumer<Boolean>>of(on -> player.setLevel(on ? new ClientLevel(Level.NETHER, 1) : overworld),
                on -> player.getAbilities().flying = on, player::setFallFlying,
                on -> player.setModes(false, on), on -> { if (on) player.startRiding(EntityType.CHICKEN.create(player.level())); else player.stopRiding(); },
                on -> player.setPos(on ? -20_000_001 : s.x(), top, s.z()))) {
            skip.accept(true);
            launcher.tick(1);
            assertTrue(SphereGravityClient.lastPull().isZero());
            skip.accept(false);
        }
        // With every condition undone the pull returns.
        launcher.tick(1);
        assertFalse(SphereGravityClient.lastPull().isZero());
        launcher.leaveLocalPlayer();
        // Leaving the local player resets the pull to zero.
        assertTrue(SphereGravityClient.lastPull().isZero());
        launcher.stopServer();
    }
}
