// Stand-in for Minecraft's DefaultVertexFormat (host program, not rebuilt): the formats the mod draws with.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat("position_color"), POSITION_COLOR = f_85815_;
    public static final VertexFormat PARTICLE = new VertexFormat("particle");
}
