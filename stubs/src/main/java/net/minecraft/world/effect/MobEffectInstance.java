// Stand-in for Minecraft's MobEffectInstance (host program, not rebuilt): an effect with a duration in ticks.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;

    /**
     * Duration ignored, unlike Minecraft.
     */
    public MobEffectInstance(MobEffect effect, int duration) { this.effect = effect; }

    public MobEffect getEffect() { return effect; }
}
