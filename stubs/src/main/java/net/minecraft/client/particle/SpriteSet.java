// Stand-in for Minecraft's SpriteSet (host program, not rebuilt): the sprites listed in particles/<name>.json, each with its texture.
package net.minecraft.client.particle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class SpriteSet {
    private final List<TextureAtlasSprite> sprites = new ArrayList<>();

    public SpriteSet(ResourceManager resources, ResourceLocation particle) {
        JsonArray list;
        try {
            JsonElement t = resources.readJson(new ResourceLocation(particle.getNamespace(), "particles/" + particle.getPath() + ".json")).get("textures");
            list = t != null && t.isJsonArray() ? t.getAsJsonArray() : null;
        } catch (IOException e) {
            list = null;
        }
        if (list == null) throw new IllegalStateException("Missing texture list for particle " + particle);
        for (JsonElement e : list) {
            ResourceLocation tex = new ResourceLocation(e.getAsString());
            if (!resources.exists(new ResourceLocation(tex.getNamespace(), "textures/particle/" + tex.getPath() + ".png")))
                throw new IllegalStateException("Missing texture " + tex + " for particle " + particle);
            sprites.add(new TextureAtlasSprite(tex));
        }
    }

    /**
     * Picks the frame by age as Minecraft does, so age 5 of lifetime 10 with 3 sprites gives index
     * 5*2/10 = 1; the game's random-pick get is absent here.
     */
    public TextureAtlasSprite get(int age, int lifetime) { return sprites.get(age * (sprites.size() - 1) / lifetime); }
    public List<TextureAtlasSprite> sprites() { return List.copyOf(sprites); }
}
