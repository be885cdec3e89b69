// Stand-in for Minecraft's PlayerAdvancements: one player's progress on each advancement.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.JsonObject;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.Criterion;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder holder) {
        return progress.computeIfAbsent(holder, h -> new AdvancementProgress(h.value().criteria().keySet()));
    }

    public boolean award(AdvancementHolder holder, String criterion) {
        AdvancementProgress progress = getOrStartProgress(holder);
        boolean granted = progress.grantProgress(criterion);
        // Only the earn event is posted; the game also posts NeoForge's progress event, grants the
        // rewards and may announce the advancement.
        if (granted && progress.isDone()) {
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
                new net.neoforged.neoforge.event.entity.player.AdvancementEvent.AdvancementEarnEvent(player, holder));
        }
        return granted;
    }

    /**
     * Host side, for the stand-in triggers: awards every criterion of the given trigger whose conditions
     * match. Returns how many were newly awarded.
     */
    public int trigger(ResourceLocation triggerId, Predicate<JsonObject> matches) {
        int awarded = 0;
        for (AdvancementHolder holder : player.server.getAdvancements().getAllAdvancements()) {
            for (Map.Entry<String, Criterion> c : holder.value().criteria().entrySet()) {
                if (c.getValue().trigger().equals(triggerId) && matches.test(c.getValue().conditions())
                        && award(holder, c.getKey())) {
                    awarded++;
                }
            }
        }
        return awarded;
    }
}
