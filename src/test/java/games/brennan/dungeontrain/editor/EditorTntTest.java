/*
 * Runs one server scenario for explosions while the editor TNT switch is off. TNT and TNT carts in
 * the editor level, and TNT inside the first plot's bounds in the overworld, must leave the stone
 * above them intact. A creeper, and overworld TNT outside those bounds, must still break it.
 * Turning the switch on lets editor TNT blow. Each blast call places a stone two blocks above an
 * entity and returns a check that the stone became air, and fuse ticks the server before any check
 * is read. The test also covers the switch packet sent at start and the client flags after stop.
 */
package games.brennan.dungeontrain.editor;

import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.client.EditorRedstoneTntState;
import games.brennan.dungeontrain.net.EditorRedstoneTntPacket;
import games.brennan.dungeontrain.world.DungeonTrainWorldData;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.vehicle.MinecartTNT;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class EditorTntTest {

    /**
     * One server is shared by every blast and fuse call in the test, so all the entities tick
     * together.
     */
    private final MinecraftServer server = new MinecraftServer(1L, null);

    // Sets e going under a stone; the check tells whether the blast took the stone.
    private BooleanSupplier blast(Entity e) {
        e.level().addFreshEntity(e);
        var stone = e.blockPosition().above(2);
        e.level().setBlockAndUpdate(stone, Blocks.STONE.defaultBlockState());
        return () -> e.level().getBlockState(stone).isAir();
    }

    private void fuse() {
        // Checks are read only after this runs, so 80 ticks must cover every fuse primed before
        // the call.
        for (int i = 0; i < 80; i++) server.tickServer();
    }

    @Test
    void tntIsMutedInTheEditorAndInsideCategoryBoundsUnlessTheSwitchIsOn() {
        StandInLauncher.boot(Dist.CLIENT);
        var overworld = server.overworld();
        var editor = server.createLevel(EditorWorldLayout.EDITOR);
        var data = DungeonTrainWorldData.get(overworld);
        data.setEditorTntOn(false);
        var remote = new ServerPlayer(server, overworld, StandInLauncher.profile("Remote"));
        server.getPlayerList().placeNewPlayer(remote);
        server.start();
        // The newest payload the remote player got after start must be
        // EditorRedstoneTntPacket(true, false), so start syncs the switch that was set off just
        // before it.
        assertEquals(new EditorRedstoneTntPacket(true, false), remote.sentPayloads().get(remote.sentPayloads().size() - 1));

        var cart = new MinecartTNT(editor, 40, 64, 0);
        cart.primeFuse();
        var creeper = EntityType.CREEPER.create(editor);
        creeper.setPos(80, 64, 0);
        creeper.ignite();
        var d = games.brennan.dungeontrain.train.CarriageDims.DEFAULT;
        var corner = EditorWorldLayout.ORIGIN.offset(d.length() - 1, d.height() - 1, d.width() - 1); // the first plot's far corner
        // These three are expected to leave their stone: TNT in the editor, the primed cart in the
        // editor, and overworld TNT exactly on the plot's far corner.
        var muted = List.of(blast(new PrimedTnt(editor, 0, 64, 0, null)), blast(cart),
            blast(new PrimedTnt(overworld, corner.getX(), corner.getY(), corner.getZ(), null)));
        // The creeper shares the editor level with the muted TNT but must still blow, and so must
        // overworld TNT at x -1.
        var live = List.of(blast(creeper), blast(new PrimedTnt(overworld, -1, corner.getY(), 0, null)));
        fuse();
        muted.forEach(blown -> assertFalse(blown.getAsBoolean()));
        live.forEach(blown -> assertTrue(blown.getAsBoolean()));
        // corner x + 1 is one block past the plot, so this TNT is set off after the first batch
        // has been judged and must take its stone.
        var past = blast(new PrimedTnt(overworld, corner.getX() + 1, corner.getY(), corner.getZ(), null));
        fuse();
        assertTrue(past.getAsBoolean(), "one block past the far corner is outside");

        data.setEditorTntOn(true);
        // This TNT is in the same editor level as the muted one, 40 blocks along z, and is now
        // expected to blow because the switch is on.
        var switchedOn = blast(new PrimedTnt(editor, 0, 64, 40, null));
        fuse();
        assertTrue(switchedOn.getAsBoolean());

        // Both client flags are forced false first, so the assertion after stop shows that
        // stopping the server sets both back to true.
        EditorRedstoneTntState.set(false, false);
        server.stop();
        assertTrue(EditorRedstoneTntState.redstoneOn() && EditorRedstoneTntState.tntOn());
    }
}
