// Stand-in for Minecraft's TextureManager (host program, not rebuilt): loads textures by id; a missing one is logged and remembered.
package net.minecraft.client.renderer.texture;

import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager {
    /** Host: textures asked for that have no file (the game draws its missing texture for them). */
    public final Set<ResourceLocation> missing = new LinkedHashSet<>();
    private final Set<ResourceLocation> seen = new HashSet<>(Set.of(TextureAtlas.LOCATION_PARTICLES));
    private final ResourceManager resources;

    public TextureManager(ResourceManager resources) { this.resources = resources; }

    /** True when the texture exists. */
    public boolean getTexture(ResourceLocation id) {
        if (seen.add(id) && !resources.exists(id)) {
            missing.add(id);
            System.err.println("[TextureManager] Failed to load texture: " + id);
        }
        return !missing.contains(id);
    }
}
