// Stand-in for Minecraft's BlockState (host program, not rebuilt): the single state of a block, with a JSON codec {"Name": id}.
package net.minecraft.world.level.block.state;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;

/**
 * Wraps one block with no properties; its codec ignores the given ops, always encoding a Gson
 * JsonObject holding only Name and parsing only a JsonObject, unlike Minecraft's, which works with
 * any DynamicOps and also writes Properties.
 */
public class BlockState {
    public static final Codec<BlockState> f_61039_ = new Codec<>() {
        @SuppressWarnings("unchecked")
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, BlockState state) {
            JsonObject o = new JsonObject();
            o.addProperty("Name", String.valueOf(BuiltInRegistries.f_256975_.getKey(state.block)));
            return DataResult.success((T) o);
        }

        @Override public <T> DataResult<BlockState> parse(DynamicOps<T> ops, T input) {
            JsonElement name = input instanceof JsonObject o ? o.get("Name") : null;
            if (name == null || !name.isJsonPrimitive()) return DataResult.error("No key Name in " + input);
            ResourceLocation id = ResourceLocation.m_135820_(name.getAsString());
            Block block = id == null ? null : BuiltInRegistries.f_256975_.get(id);
            return block == null ? DataResult.error("Unknown block: " + name.getAsString()) : DataResult.success(block.m_49966_());
        }
    };
    public static final Codec<BlockState> CODEC = f_61039_;
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block m_60734_() { return block; }
    public boolean m_60795_() { return block == Blocks.f_50016_; }
    public boolean m_60815_() { return block.solidRender; }
    public boolean m_60804_(BlockGetter level, BlockPos pos) { return block.solidRender; }
    public SoundType m_60827_() { return block.soundType; }
    public boolean m_204336_(TagKey<Block> tag) { return block.tags.contains(tag); }
    public boolean is(TagKey<Block> tag) { return m_204336_(tag); }
    @Override public String toString() { return block.toString(); }
}
