// Stand-in for Minecraft's advancement Criterion: its trigger id and the trigger's conditions, as in the JSON.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds the trigger's id and the raw conditions JSON, where Minecraft's holds the trigger object
 * and its decoded instance.
 */
public record Criterion(ResourceLocation trigger, JsonObject conditions) {
}
