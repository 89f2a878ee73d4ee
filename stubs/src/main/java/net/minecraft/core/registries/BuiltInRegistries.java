// Stand-in for Minecraft's BuiltInRegistries (host program, not rebuilt): the block registry, filled by Blocks.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    public static final Registry<Block> f_256975_ = new Registry<>(Registries.f_256747_);
    public static final Registry<Block> BLOCK = f_256975_;

    static { Blocks.bootstrap(); } // as the game's bootstrap: the blocks are in before any lookup
}
