// Stand-in for Minecraft's PostChain (host program, not rebuilt): reads shaders/post/<name>.json and its programs; process() records the uniforms used.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.shaders.Uniform;
import java.io.IOException;
import java.util.*;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import standin.Frame;

public class PostChain implements AutoCloseable {
    private final List<PostPass> passes = new ArrayList<>();
    private final String name;
    private int width, height;
    private float time;

    public PostChain(TextureManager textures, ResourceManager resources, RenderTarget target, ResourceLocation id) throws IOException {
        name = id.toString();
        width = target.width;
        height = target.height;
        JsonObject json = resources.readJson(id);
        try {
            if (json.has("passes")) for (JsonElement e : json.getAsJsonArray("passes")) {
                JsonObject p = e.getAsJsonObject();
                EffectInstance effect = new EffectInstance(resources, p.get("name").getAsString());
                if (p.has("uniforms")) for (JsonElement ue : p.getAsJsonArray("uniforms")) {
                    JsonObject u = ue.getAsJsonObject();
                    Uniform uniform = effect.getUniform(u.get("name").getAsString());
                    if (uniform == null) throw new IOException("Uniform '" + u.get("name").getAsString() + "' does not exist in " + effect.getName());
                    int i = 0;
                    for (JsonElement v : u.getAsJsonArray("values")) uniform.put(i++, v.getAsFloat());
                }
                passes.add(new PostPass(effect));
            }
        } catch (RuntimeException e) {
            throw new IOException("Invalid post chain " + id + ": " + e.getMessage(), e);
        }
    }

    public void m_110025_(int width, int height) { this.width = width; this.height = height; }

    /** Sets each pass's size and time uniforms (as the game does), then records every declared uniform's value. */
    public void m_110023_(float partialTick) {
        // Minecraft adds only the change since the last partial tick and wraps time below 20; this
        // adds the whole partialTick on each call and never wraps.
        time += partialTick;
        Map<String, float[]> used = new LinkedHashMap<>();
        for (PostPass pass : passes) {
            EffectInstance e = pass.m_110074_();
            e.m_108960_("InSize").m_7971_(width, height);
            e.m_108960_("OutSize").m_7971_(width, height);
            e.m_108960_("Time").m_5985_(time / 20);
            e.uniforms.forEach((n, u) -> used.putIfAbsent(n, u.values()));
        }
        // Records the uniforms instead of drawing, and no render targets or sampler inputs are
        // made or bound.
        Frame.current.posts.add(new Frame.Post(name, used));
    }

    public void close() { passes.clear(); }
    public void process(float partialTick) { m_110023_(partialTick); }
}
