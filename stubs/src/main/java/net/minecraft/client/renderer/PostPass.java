// Stand-in for Minecraft's PostPass (host program, not rebuilt): one pass of a post chain and its program.
package net.minecraft.client.renderer;

public class PostPass {
    private final EffectInstance effect;

    public PostPass(EffectInstance effect) { this.effect = effect; }

    public EffectInstance m_110074_() { return effect; }
    public EffectInstance getEffect() { return m_110074_(); }
}
