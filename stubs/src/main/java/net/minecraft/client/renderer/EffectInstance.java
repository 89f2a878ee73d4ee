// Stand-in for Minecraft's EffectInstance (host program, not rebuilt): a post program read from shaders/program/<name>.json, with its uniforms.
package net.minecraft.client.renderer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.shaders.Uniform;
import java.io.IOException;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class EffectInstance {
    /** The host's own (vanilla) programs and shaders, which need no file here. */
    private static final Set<String> VANILLA = Set.of("blit", "sobel");
    private final String name;
    final Map<String, Uniform> uniforms = new LinkedHashMap<>();

    public EffectInstance(ResourceManager resources, String name) throws IOException {
        this.name = name;
        ResourceLocation id = new ResourceLocation(name);
        // The vanilla blit and sobel programs get a fixed identity ProjMat and 1,1 sizes without
        // any file being read, where Minecraft reads them from its own files.
        if (vanilla(resources, id, ".json")) {
            uniforms.put("ProjMat", new Uniform(new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1}));
            for (String u : List.of("InSize", "OutSize")) uniforms.put(u, new Uniform(new float[]{1, 1}));
            return;
        }
        JsonObject json = resources.readJson(program(id, ".json"));
        for (String kind : List.of("vertex", "fragment")) {
            if (!json.has(kind)) continue;
            ResourceLocation shader = new ResourceLocation(json.get(kind).getAsString());
            String ext = kind.equals("vertex") ? ".vsh" : ".fsh";
            // Only checks that the shader file opens; Minecraft also compiles and links it, so
            // GLSL errors go unseen here.
            if (!vanilla(resources, shader, ext)) resources.open(program(shader, ext)).close();
        }
        if (json.has("uniforms")) for (JsonElement e : json.getAsJsonArray("uniforms")) {
            JsonObject u = e.getAsJsonObject();
            String n = u.get("name").getAsString();
            JsonArray values = u.getAsJsonArray("values");
            Uniform uniform = new Uniform(new float[u.has("count") ? u.get("count").getAsInt() : values.size()]);
            for (int i = 0; i < values.size(); i++) uniform.put(i, values.get(i).getAsFloat());
            uniforms.put(n, uniform);
        }
    }

    private static ResourceLocation program(ResourceLocation id, String ext) {
        return new ResourceLocation(id.getNamespace(), "shaders/program/" + id.getPath() + ext);
    }

    /** A minecraft: program or shader is the host's own when it is not on the class path. */
    private static boolean vanilla(ResourceManager resources, ResourceLocation id, String ext) {
        return id.getNamespace().equals("minecraft") && VANILLA.contains(id.getPath()) && !resources.exists(program(id, ext));
    }

    public String getName() { return name; }
    public Uniform getUniform(String name) { return uniforms.get(name); }
    public Uniform m_108960_(String name) { return uniforms.getOrDefault(name, Uniform.DUMMY); }
}
