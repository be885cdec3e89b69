package games.brennan.dungeontrain.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.config.SpheresGravityConfig;
import games.brennan.dungeontrain.worldgen.SphereField;
import games.brennan.dungeontrain.worldgen.SphereGravity;
import games.brennan.dungeontrain.worldgen.WorldGenCycle;

import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevelPose;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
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
        SphereField.Sphere s = SphereField.sphereAt(WorldGenCycle.fromConfig(), 22, 0);
        double top = Math.floor(s.y() + s.radius()) + 1;
        player.setPos(s.x(), top, s.z());
        launcher.tick(1);
        SphereGravity.Pull free = SphereGravityClient.lastPull();
        assertTrue(free.y() < 0, "pulled down onto the sphere: " + free);
        assertEquals(new Vec3(free.x(), free.y(), free.z()), player.getDeltaMovement());

        // Standing on an exposed carriage, the player gets the rider factor.
        LevelPlot plot = new LevelPlot();
        plot.setBlockState(BlockPos.ZERO, Blocks.STONE.defaultBlockState());
        SubLevelContainer.getContainer(player.level()).add(new SubLevel(plot,
            new SubLevelPose(new Vector3d(Math.floor(s.x()), top - 1, Math.floor(s.z())), new Quaterniond(), new Vector3d())));
        launcher.tick(1);
        assertEquals(free.scale(SpheresGravityConfig.riderFactor()), SphereGravityClient.lastPull());

        // Flying, gliding, spectating, riding, the twin space: no pull.
        List<Runnable> skips = List.of(() -> player.getAbilities().flying = true, () -> player.setFallFlying(true),
            () -> player.setModes(false, true), () -> player.startRiding(EntityType.CHICKEN.create(player.level())),
            () -> player.setPos(-20_000_001, 64, 0));
        for (Runnable skip : skips) {
            skip.run();
            launcher.tick(1);
            assertTrue(SphereGravityClient.lastPull().isZero());
            player.getAbilities().flying = false;
            player.setFallFlying(false);
            player.setModes(false, false);
            player.stopRiding();
            player.setPos(s.x(), top, s.z());
        }
        launcher.tick(1);
        assertFalse(SphereGravityClient.lastPull().isZero());
        launcher.leaveLocalPlayer();
        assertTrue(SphereGravityClient.lastPull().isZero());
        launcher.stopServer();
    }
}
