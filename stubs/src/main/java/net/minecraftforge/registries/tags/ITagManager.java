// Stand-in for Forge's ITagManager (host program, not rebuilt): present when a registry supports tags.
package net.minecraftforge.registries.tags;

public interface ITagManager<V> {}
