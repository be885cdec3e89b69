package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.world.DungeonTrainWorldData;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.vehicle.MinecartTNT;
import net.minecraft.world.level.Level;

/** Resolves whether an explosion may proceed under the editor TNT-safety rules. */
public final class EditorTnt {
    private EditorTnt() {}

    /**
     * Whether an explosion's direct source is TNT (primed block or minecart) — the only case
     * the editor rules govern. Creeper/Wither/etc. are never suppressed.
     */
    public static boolean isTnt(@Nullable Entity source) {
        return source instanceof PrimedTnt || source instanceof MinecartTNT;
    }

    /**
     * Whether editor TNT-safety rules suppress a TNT explosion centered at {@code pos}: blocked
     * only when tnt-explode-on-editor is off AND (the editor world is active, or the blast lies
     * within any category bound).
     */
    public static boolean isMuted(Level level, BlockPos pos) {
        // Client-side levels never mute; the rules are applied on the server only.
        if (!(level instanceof ServerLevel serverLevel)) return false;
        // The switch is read from the overworld's data whatever dimension the blast is in, so one
        // setting covers every level.
        DungeonTrainWorldData data =
            DungeonTrainWorldData.get(serverLevel.getServer().overworld());
        if (data.isEditorTntOn()) return false;          // switch on: TNT is live everywhere
        // In the editor world every TNT blast is muted, with no bounds check.
        if (EditorWorldLayout.isEditorWorld(serverLevel)) return true;
        // Elsewhere a blast is muted only when its block lies inside some category bound.
        return EditorCategory.locateAt(pos, data.dims()).isPresent();
    }
}
