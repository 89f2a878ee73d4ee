// Stand-in for Minecraft's TextureAtlasSprite (host program, not rebuilt): a sprite, known by its texture name.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record TextureAtlasSprite(ResourceLocation name) {
    @Override public String toString() { return name.toString(); }
}
