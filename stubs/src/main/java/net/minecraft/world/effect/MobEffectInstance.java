// Stand-in for Minecraft's MobEffectInstance (host program, not rebuilt): an effect with a duration in ticks.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private final int duration;

    public MobEffectInstance(MobEffect effect, int duration) { this.effect = effect; this.duration = duration; }

    public MobEffect getEffect() { return effect; }
    public int getDuration() { return duration; }
}
