// Stand-in for Minecraft's CriterionTrigger: a kind of advancement criterion, registered under its id;
// T is the type of its criteria's conditions.
package net.minecraft.advancements;

/**
 * Empty here, where Minecraft's declares the player listener methods and the codec.
 */
public interface CriterionTrigger<T> {
}
