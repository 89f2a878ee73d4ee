// Stand-in for Minecraft's Blocks (host program, not rebuilt): a handful of vanilla blocks, registered in order, with a few tags.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Registers eight blocks with their tags set in code, unlike Minecraft, where block tags come from
 * data packs.
 */
public final class Blocks {
    public static final Block f_50016_ = register("air", new Block(SoundType.STONE, false));
    public static final Block AIR = f_50016_;
    public static final Block STONE = register("stone", new Block(SoundType.STONE, true));
    public static final Block DIRT = register("dirt", new Block(SoundType.GRAVEL, true));
    public static final Block SAND = register("sand", new Block(SoundType.SAND, true), "sand");
    public static final Block OAK_PLANKS = register("oak_planks", new Block(SoundType.WOOD, true), "planks");
    public static final Block SNOW_BLOCK = register("snow_block", new Block(SoundType.SNOW, true), "snow");
    public static final Block GLASS = register("glass", new Block(SoundType.GLASS, false));
    public static final Block IRON_BLOCK = register("iron_block", new Block(SoundType.METAL, true));

    private static Block register(String name, Block block, String... tags) {
        for (String tag : tags) block.tags.add(TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(tag)));
        return BuiltInRegistries.f_256975_.register(new ResourceLocation(name), block);
    }

    /** Host: loads this class (so every block is registered). */
    public static void bootstrap() {}
}
