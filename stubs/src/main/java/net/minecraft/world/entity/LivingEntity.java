// Stand-in for Minecraft's LivingEntity: health, effects and equipment, and the damage path with
// NeoForge's incoming-damage event and its reduction modifiers.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class LivingEntity extends Entity {
    private float health = 20.0f;
    private float maxHealth = 20.0f;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, maxHealth));
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    /**
     * Always replaces and returns true; Minecraft's addEffect merges with an existing instance and
     * can refuse the effect.
     */
    public boolean addEffect(MobEffectInstance instance) {
        effects.put(instance.getEffect(), instance);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect) != null;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public DamageSources damageSources() {
        return DamageSources.INSTANCE;
    }

    /**
     * The damage path: the incoming-damage event may cancel the hit or add reduction modifiers;
     * Resistance's vanilla reduction (20% a level) runs through the MOB_EFFECTS modifiers; the rest
     * comes off health.
     */
    public boolean hurt(DamageSource source, float amount) {
        // No armor, absorption or hurt cooldown here: Minecraft's hurt also lowers damage by
        // armor, takes absorption first, and ignores a weaker repeat hit during invulnerability
        // ticks.
        if (!isAlive()) {
            return false;
        }
        DamageContainer container = new DamageContainer(source, amount);
        LivingIncomingDamageEvent event = new LivingIncomingDamageEvent(this, container);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) {
            return false;
        }
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null) {
            float vanilla = container.getNewDamage() * Math.min(1.0f, (resistance.getAmplifier() + 1) * 0.2f);
            container.setReduction(DamageContainer.Reduction.MOB_EFFECTS, vanilla);
        }
        float dealt = Math.max(0, container.getNewDamage());
        setHealth(health - dealt);
        if (isDeadOrDying()) {
            die(source);
        }
        return dealt > 0;
    }

    /**
     * No knockback-resistance check or NeoForge knockback event here, and a zero strength is not
     * skipped, unlike Minecraft's.
     */
    public void knockback(double strength, double x, double z) {
        net.minecraft.world.phys.Vec3 dir = new net.minecraft.world.phys.Vec3(x, 0, z).normalize().scale(strength);
        net.minecraft.world.phys.Vec3 m = getDeltaMovement();
        setDeltaMovement(m.x / 2 - dir.x, onGround() ? Math.min(0.4, m.y / 2 + strength) : m.y, m.z / 2 - dir.z);
        hurtMarked = true;
    }

    /** The death: NeoForge's death event is posted, then the drops. */
    public void die(DamageSource source) {
        // A cancelled death event is ignored here, though in NeoForge it stops the death; the drop
        // list also stays empty, with no loot rolled.
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.living.LivingDeathEvent(this, source));
        // The drops: NeoForge's drops event, then whatever it leaves is added to the level.
        java.util.List<net.minecraft.world.entity.item.ItemEntity> drops = new java.util.ArrayList<>();
        if (!NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.living.LivingDropsEvent(this, source, drops, true)).isCanceled()) {
            drops.forEach(level()::addFreshEntity);
        }
    }

    private boolean fallFlying;

    public boolean isFallFlying() {
        return fallFlying;
    }

    /** Host side: starts or stops elytra flight. */
    public void setFallFlying(boolean fallFlying) {
        this.fallFlying = fallFlying;
    }

    /** Spectators, and anyone wearing a freeze-immune piece, cannot freeze. */
    @Override
    public boolean canFreeze() {
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            if (getItemBySlot(slot).is(net.minecraft.tags.ItemTags.FREEZE_IMMUNE_WEARABLES)) {
                return false;
            }
        }
        return !isSpectator();
    }

    /** The entity's tick: on the server, frost thaws 2 a tick as out of powder snow. */
    @Override
    public void tick() {
        super.tick();
        if (level() != null && !level().isClientSide()) {
            setTicksFrozen(Math.max(0, getTicksFrozen() - 2));
        }
    }
}
