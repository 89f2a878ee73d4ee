// Stand-in for Minecraft's VertexFormat (host program, not rebuilt): a named format and the draw modes.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
    public enum Mode { QUADS }
}
