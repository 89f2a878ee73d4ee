// Stand-in for Minecraft's ShaderInstance (host program, not rebuilt): a core shader, known by name.
package net.minecraft.client.renderer;

public record ShaderInstance(String name) {}
