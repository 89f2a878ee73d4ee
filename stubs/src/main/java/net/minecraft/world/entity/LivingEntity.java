// Stand-in for Minecraft's LivingEntity (host program, not rebuilt): health, effects, main hand and eye height.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health = getMaxHealth();

    public LivingEntity(Level level, String name) { super(level, name); }

    public float m_21223_() { return health; }
    public float getHealth() { return m_21223_(); }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    /**
     * Fixed at 20 in this stub, while the game reads the max-health attribute.
     */
    public float getMaxHealth() { return 20; }
    public boolean m_21224_() { return health <= 0; }
    public boolean isDeadOrDying() { return m_21224_(); }
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    /**
     * In this stub, a new instance replaces any instance of the same effect, while the game merges
     * it into the existing one and returns whether anything changed.
     */
    public void addEffect(MobEffectInstance effect) { effects.put(effect.getEffect(), effect); }
    public void removeAllEffects() { effects.clear(); }
    public ItemStack m_21205_() { return ItemStack.EMPTY; }
    public ItemStack getMainHandItem() { return m_21205_(); }
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
    @Override public float getEyeHeight() { return 1.62F; }
}
