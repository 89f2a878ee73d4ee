// Stand-in for Minecraft's ResourceManager (host program, not rebuilt): reads assets/<namespace>/<path> from the class path.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.*;
import java.nio.charset.StandardCharsets;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private static String file(ResourceLocation id) { return "assets/" + id.getNamespace() + "/" + id.getPath(); }

    public boolean exists(ResourceLocation id) { return ResourceManager.class.getClassLoader().getResource(file(id)) != null; }

    public InputStream open(ResourceLocation id) throws IOException {
        InputStream in = ResourceManager.class.getClassLoader().getResourceAsStream(file(id));
        if (in == null) throw new FileNotFoundException(id.toString());
        return in;
    }

    /** Host: the resource parsed as a JSON object; bad JSON is an IOException, as the game reports it. */
    public JsonObject readJson(ResourceLocation id) throws IOException {
        try (Reader r = new InputStreamReader(open(id), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Invalid JSON in " + id + ": " + e.getMessage(), e);
        }
    }
}
