package com.tacz.presence.mixin;

import java.util.List;

import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the passes of a post chain, so the overlays can set uniforms on the first pass.
 */
@Mixin(PostChain.class)
public interface PostChainAccessor {

    /**
     * Must match the field name in PostChain exactly; a wrong name fails when the mixin is
     * applied.
     */
    @Accessor("passes")
    List<PostPass> getPasses();
}
