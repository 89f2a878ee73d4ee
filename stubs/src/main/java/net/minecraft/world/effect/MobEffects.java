// Stand-in for Minecraft's MobEffects (host program, not rebuilt): the effects the mod checks.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19605_ = new MobEffect("regeneration"), REGENERATION = f_19605_;
    public static final MobEffect f_19601_ = new MobEffect("instant_health"), HEAL = f_19601_;
}
