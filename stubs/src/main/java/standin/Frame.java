// Stand-in host's record of one rendered frame (host program, not rebuilt): every blit, fill, string, quad and post-chain run, in order.
package standin;

import java.util.*;
import java.util.stream.Collectors;

public final class Frame {
    /** Where draws are recorded: IntegratedGame.renderFrame() fills a new one; outside a frame draws go to a scratch one. */
    public static Frame current = new Frame();

    public final List<Blit> blits = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();
    public final List<Quad> quads = new ArrayList<>();
    public final List<Post> posts = new ArrayList<>();
    /** Ids of the overlays rendered, in order. */
    public final List<String> overlays = new ArrayList<>();
    /** Final camera angles after ViewportEvent.ComputeCameraAngles. */
    public Angles camera;

    /** Colours are r, g, b, a in 0..1; color is the shader colour in force at the draw. */
    public record Vertex(float x, float y, float z, float r, float g, float b, float a) {
        @Override public String toString() { return "(" + f(x, y, z) + " rgba " + f(r, g, b, a) + ")"; }
    }
    public record Blit(String texture, float x, float y, float w, float h, float[] color) {
        @Override public String toString() { return "blit " + texture + " at " + f(x, y) + " size " + f(w, h) + " colour " + f(color); }
    }
    public record Fill(float x1, float y1, float x2, float y2, int argb, float[] color) {
        @Override public String toString() { return "fill " + f(x1, y1) + " to " + f(x2, y2) + " #" + Integer.toHexString(argb) + " colour " + f(color); }
    }
    public record Text(String text, float x, float y, int argb, boolean shadow, float[] color) {
        @Override public String toString() { return "text \"" + text + "\" at " + f(x, y) + " #" + Integer.toHexString(argb) + (shadow ? " shadow" : ""); }
    }
    public record Quad(List<Vertex> vertices, String sprite, boolean depthWrite, float[] color) {
        @Override public String toString() {
            return "quad" + (sprite == null ? "" : " sprite " + sprite) + (depthWrite ? "" : " no-depth-write") + " colour " + f(color) + " " + vertices;
        }
    }
    /** uniforms: every declared uniform of the chain's passes (first pass first; a name keeps its first pass's value). */
    public record Post(String chain, Map<String, float[]> uniforms) {
        @Override public String toString() {
            return "post " + chain + " " + uniforms.entrySet().stream().map(e -> e.getKey() + "=" + f(e.getValue())).collect(Collectors.joining(" "));
        }
    }
    public record Angles(float yaw, float pitch, float roll) {
        @Override public String toString() { return "camera yaw " + f(yaw) + " pitch " + f(pitch) + " roll " + f(roll); }
    }

    static String f(float... v) {
        StringJoiner j = new StringJoiner(",", v.length > 1 ? "[" : "", v.length > 1 ? "]" : "");
        for (float x : v) j.add(String.format(Locale.ROOT, "%.3f", x).replaceAll("\\.?0+$", ""));
        return j.toString();
    }

    @Override public String toString() {
        StringBuilder s = new StringBuilder(camera + "\noverlays " + overlays);
        for (List<?> l : List.of(posts, blits, fills, texts, quads)) for (Object o : l) s.append("\n").append(o);
        return s.toString();
    }
}
