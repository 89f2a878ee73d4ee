// Stand-in for Minecraft's SoundType (host program, not rebuilt): distinct, named sound-type constants.
package net.minecraft.world.level.block;

/**
 * Holds only a name per constant, unlike Minecraft's SoundType, which carries volume, pitch and
 * break, step, place, hit and fall sounds.
 */
public final class SoundType {
    private final String name;

    private SoundType(String name) { this.name = name; }

    @Override public String toString() { return name; }

    public static final SoundType
            f_56736_ = new SoundType("wood"), f_56739_ = new SoundType("gravel"), f_56740_ = new SoundType("grass"),
            f_56742_ = new SoundType("stone"), f_56743_ = new SoundType("metal"), f_56744_ = new SoundType("glass"),
            f_56746_ = new SoundType("sand"), f_56747_ = new SoundType("snow"), f_56749_ = new SoundType("anvil"),
            f_56762_ = new SoundType("lantern"), f_56718_ = new SoundType("basalt"), f_56720_ = new SoundType("netherrack"),
            f_56721_ = new SoundType("nether_bricks"), f_56728_ = new SoundType("chain"), f_154654_ = new SoundType("amethyst"),
            f_154659_ = new SoundType("tuff"), f_154660_ = new SoundType("calcite"), f_154661_ = new SoundType("dripstone_block"),
            f_154663_ = new SoundType("copper"), f_154668_ = new SoundType("moss_carpet"), f_154669_ = new SoundType("moss"),
            f_154672_ = new SoundType("rooted_dirt"), f_154677_ = new SoundType("deepslate"), f_154681_ = new SoundType("powder_snow"),
            f_222468_ = new SoundType("muddy_mangrove_roots"), f_222469_ = new SoundType("mud"),
            f_243772_ = new SoundType("bamboo_wood"), f_244244_ = new SoundType("nether_wood"), f_271497_ = new SoundType("cherry_wood");
    public static final SoundType STONE = f_56742_, GRASS = f_56740_, GRAVEL = f_56739_, SAND = f_56746_,
            SNOW = f_56747_, WOOD = f_56736_, METAL = f_56743_, GLASS = f_56744_;
}
