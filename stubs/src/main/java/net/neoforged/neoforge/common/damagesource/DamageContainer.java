// Stand-in for NeoForge's DamageContainer: one hit's damage, and its reductions with their modifiers.
package net.neoforged.neoforge.common.damagesource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;

public class DamageContainer {
    public enum Reduction {
        ARMOR, ENCHANTMENTS, MOB_EFFECTS, ABSORPTION
    }

    private final DamageSource source;
    /**
     * Has no getter here, unlike NeoForge's getOriginalDamage().
     */
    private final float originalDamage;
    private float newDamage;
    private final Map<Reduction, List<IReductionFunction>> modifiers = new EnumMap<>(Reduction.class);

    public DamageContainer(DamageSource source, float damage) {
        this.source = source;
        this.originalDamage = damage;
        this.newDamage = damage;
    }

    public DamageSource getSource() {
        return source;
    }

    public float getNewDamage() {
        return newDamage;
    }

    public void setNewDamage(float damage) {
        this.newDamage = damage;
    }

    public void addModifier(Reduction type, IReductionFunction function) {
        modifiers.computeIfAbsent(type, t -> new ArrayList<>()).add(function);
    }

    /** Applies a vanilla reduction through its modifiers, then takes it off the damage. */
    public float setReduction(Reduction type, float reduction) {
        float r = reduction;
        for (IReductionFunction f : modifiers.getOrDefault(type, List.of())) {
            r = f.modify(this, r);
        }
        newDamage = Math.max(0, newDamage - r);
        return r;
    }

}
