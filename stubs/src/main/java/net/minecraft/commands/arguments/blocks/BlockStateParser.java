// Stand-in for Minecraft's BlockStateParser (host program, not rebuilt): reads and writes a block id as command text.
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockStateParser {
    public record BlockResult(BlockState f_234748_) {
    }

    /**
     * Writes the id alone; Minecraft appends the state's properties in brackets when it has any.
     */
    public static String m_116769_(BlockState state) { return String.valueOf(BuiltInRegistries.f_256975_.getKey(state.m_60734_())); }

    /** Reads a block id ([a-z0-9_.:/-]+; no properties or NBT here) and looks it up. */
    public static BlockResult m_234691_(HolderLookup<Block> blocks, StringReader reader, boolean allowNbt) throws CommandSyntaxException {
        StringBuilder sb = new StringBuilder();
        while (reader.canRead() && "abcdefghijklmnopqrstuvwxyz0123456789_.:/-".indexOf(reader.peek()) >= 0) sb.append(reader.read());
        ResourceLocation id = ResourceLocation.m_135820_(sb.toString());
        if (sb.length() == 0 || id == null) throw new CommandSyntaxException("Invalid ID: '" + sb + "'");
        Block block = blocks.get(id).orElseThrow(() -> new CommandSyntaxException("Unknown block type '" + id + "'"));
        // Always the default state, as no properties are read.
        return new BlockResult(block.m_49966_());
    }

    public static BlockResult parseForBlock(HolderLookup<Block> blocks, StringReader reader, boolean allowNbt) throws CommandSyntaxException {
        return m_234691_(blocks, reader, allowNbt);
    }
}
