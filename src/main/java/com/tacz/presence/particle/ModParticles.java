/*
 * Declares the mod's particle types in one deferred register under the tacz_presence namespace,
 * each held as a RegistryObject that stays empty until Forge runs registration. The types use four
 * kinds of parameter: BlockSizeParticleOption, the vanilla BlockParticleOption,
 * SizeParticleOption, and the parameterless SimpleParticleType. Each typed entry is an anonymous
 * ParticleType subclass whose overriding method passes its own instance to the option class's
 * codec factory, so encoded options stay tied to the type that produced them. The register must be
 * attached to the mod event bus before registration, or none of these entries will exist.
 */
package com.tacz.presence.particle;

import com.mojang.serialization.Codec;
import com.tacz.presence.particle.options.BlockSizeParticleOption;
import com.tacz.presence.particle.options.SizeParticleOption;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticles {
    /**
     * Suppliers given to register run only when Forge fires the particle-type registry event, so
     * calling get() on any field below before then fails. Names must be unique within this
     * register, because a repeated name is rejected at registration.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "tacz_presence");

    // ════════════════════════════════════════════════════════════
    //  BlockSizeParticleOption
    // ════════════════════════════════════════════════════════════
    public static final RegistryObject<ParticleType<BlockSizeParticleOption>> IMPACT_DUST =
            PARTICLE_TYPES.register("impact_dust", () -> new ParticleType<>(false, BlockSizeParticleOption.DESERIALIZER) {
                @Override
                public Codec<BlockSizeParticleOption> m_7652_() {
                    // Passing this instead of a shared type ties the codec to IMPACT_DUST itself.
                    // The false given to the constructor leaves vanilla particle limiting in
                    // force, and DESERIALIZER covers the command and network forms while the codec
                    // covers the serialized form.
                    return BlockSizeParticleOption.codec(this);
                }
            });

    /**
     * Same construction as IMPACT_DUST with only the registry name changed, so any difference in
     * look or motion comes from whatever provider is paired with this type, not from this
     * declaration.
     */
    public static final RegistryObject<ParticleType<BlockSizeParticleOption>> IMPACT_SAND =
            PARTICLE_TYPES.register("impact_sand", () -> new ParticleType<>(false, BlockSizeParticleOption.DESERIALIZER) {
                @Override
                public Codec<BlockSizeParticleOption> m_7652_() {
                    return BlockSizeParticleOption.codec(this);
                }
            });

    public static final RegistryObject<ParticleType<BlockSizeParticleOption>> IMPACT_DIRT =
            PARTICLE_TYPES.register("impact_dirt", () -> new ParticleType<>(false, BlockSizeParticleOption.DESERIALIZER) {
                @Override
                public Codec<BlockSizeParticleOption> m_7652_() {
                    return BlockSizeParticleOption.codec(this);
                }
            });

    /**
     * GENERIC_DUST, GENERIC_PUFF and SMOKE share the block-and-size option, so spawning any of
     * them needs a BlockSizeParticleOption value as its parameter.
     */
    public static final RegistryObject<ParticleType<BlockSizeParticleOption>> GENERIC_DUST =
            PARTICLE_TYPES.register("generic_dust", () -> new ParticleType<>(false, BlockSizeParticleOption.DESERIALIZER) {
                @Override
                public Codec<BlockSizeParticleOption> m_7652_() {
                    return BlockSizeParticleOption.codec(this);
                }
            });

    public static final RegistryObject<ParticleType<BlockSizeParticleOption>> GENERIC_PUFF =
            PARTICLE_TYPES.register("generic_puff", () -> new ParticleType<>(false, BlockSizeParticleOption.DESERIALIZER) {
                @Override
                public Codec<BlockSizeParticleOption> m_7652_() {
                    return BlockSizeParticleOption.codec(this);
                }
            });

    /**
     * Registered as "smoke" in this mod's namespace, so it does not clash with vanilla's smoke
     * particle, which sits under a different namespace.
     */
    public static final RegistryObject<ParticleType<BlockSizeParticleOption>> SMOKE =
            PARTICLE_TYPES.register("smoke", () -> new ParticleType<>(false, BlockSizeParticleOption.DESERIALIZER) {
                @Override
                public Codec<BlockSizeParticleOption> m_7652_() {
                    return BlockSizeParticleOption.codec(this);
                }
            });

    /**
     * METAL_SPARK has no parameters. A SimpleParticleType is its own option, so spawning passes
     * the type object itself and no size or block data reaches the particle.
     */
    public static final RegistryObject<SimpleParticleType> METAL_SPARK =
            PARTICLE_TYPES.register("metal_spark", () -> new SimpleParticleType(false));

    // ════════════════════════════════════════════════════════════
    //  Debris
    // ════════════════════════════════════════════════════════════
    public static final RegistryObject<ParticleType<BlockSizeParticleOption>> DEBRIS =
            PARTICLE_TYPES.register("debris", () -> new ParticleType<>(false, BlockSizeParticleOption.DESERIALIZER) {
                @Override
                public Codec<BlockSizeParticleOption> m_7652_() {
                    // DEBRIS uses the same option and codec wiring as the impact types above and
                    // differs from them only by registry name.
                    return BlockSizeParticleOption.codec(this);
                }
            });

    // ════════════════════════════════════════════════════════════
    //  Per-material particles (reuse BlockParticleOption)
    // ════════════════════════════════════════════════════════════
    public static final RegistryObject<ParticleType<BlockParticleOption>> WOOD_LOG =
            PARTICLE_TYPES.register("wood_log",
                    () -> new ParticleType<>(false, BlockParticleOption.f_123624_) {
                        // These four reuse vanilla BlockParticleOption through its f_123624_ and
                        // m_123634_(this) instead of a mod option class, so they carry a block
                        // state and no size. The anonymous subclass is still needed because the
                        // codec factory takes the type instance.
                        @Override public Codec<BlockParticleOption> m_7652_() { return BlockParticleOption.m_123634_(this); }
                    });

    public static final RegistryObject<ParticleType<BlockParticleOption>> WOOD_PLANKS =
            PARTICLE_TYPES.register("wood_planks",
                    () -> new ParticleType<>(false, BlockParticleOption.f_123624_) {
                        @Override public Codec<BlockParticleOption> m_7652_() { return BlockParticleOption.m_123634_(this); }
                    });

    public static final RegistryObject<ParticleType<BlockParticleOption>> LEAF =
            PARTICLE_TYPES.register("leaf",
                    () -> new ParticleType<>(false, BlockParticleOption.f_123624_) {
                        @Override public Codec<BlockParticleOption> m_7652_() { return BlockParticleOption.m_123634_(this); }
                    });

    public static final RegistryObject<ParticleType<BlockParticleOption>> FABRIC =
            PARTICLE_TYPES.register("fabric",
                    () -> new ParticleType<>(false, BlockParticleOption.f_123624_) {
                        @Override public Codec<BlockParticleOption> m_7652_() { return BlockParticleOption.m_123634_(this); }
                    });

    // ════════════════════════════════════════════════════════════
    //  Explosion smoke
    // ════════════════════════════════════════════════════════════
    public static final RegistryObject<SimpleParticleType> EXPLOSION_SMOKE =
            PARTICLE_TYPES.register("explosion_smoke", () -> new SimpleParticleType(false));

    // ════════════════════════════════════════════════════════════
    //  SizeParticleOption (size + opacity)
    // ════════════════════════════════════════════════════════════
    public static final RegistryObject<ParticleType<SizeParticleOption>> MUZZLE_FLASH =
            PARTICLE_TYPES.register("muzzle_flash", () -> new ParticleType<>(false, SizeParticleOption.DESERIALIZER) {
                // The seven size-option types take SizeParticleOption, whose size and opacity the
                // providers in this document read as a size scale and an opacity scale. The codec
                // again receives this, so each entry round-trips under its own type.
                @Override
                public Codec<SizeParticleOption> m_7652_() {
                    return SizeParticleOption.codec(this);
                }
            });

    public static final RegistryObject<ParticleType<SizeParticleOption>> MUZZLE_FLASH_1 =
            PARTICLE_TYPES.register("muzzle_flash_1", () -> new ParticleType<>(false, SizeParticleOption.DESERIALIZER) {
                @Override
                public Codec<SizeParticleOption> m_7652_() {
                    return SizeParticleOption.codec(this);
                }
            });

    public static final RegistryObject<ParticleType<SizeParticleOption>> MUZZLE_DENSE_SMOKE =
            PARTICLE_TYPES.register("muzzle_dense_smoke", () -> new ParticleType<>(false, SizeParticleOption.DESERIALIZER) {
                @Override
                public Codec<SizeParticleOption> m_7652_() {
                    return SizeParticleOption.codec(this);
                }
            });

    public static final RegistryObject<ParticleType<SizeParticleOption>> MUZZLE_DENSE_SMOKE_HEAVY =
            PARTICLE_TYPES.register("muzzle_dense_smoke_heavy", () -> new ParticleType<>(false, SizeParticleOption.DESERIALIZER) {
                @Override
                public Codec<SizeParticleOption> m_7652_() {
                    return SizeParticleOption.codec(this);
                }
            });

    public static final RegistryObject<ParticleType<SizeParticleOption>> SOFT_SMOKE =
            PARTICLE_TYPES.register("soft_smoke", () -> new ParticleType<>(false, SizeParticleOption.DESERIALIZER) {
                @Override
                public Codec<SizeParticleOption> m_7652_() {
                    return SizeParticleOption.codec(this);
                }
            });

    public static final RegistryObject<ParticleType<SizeParticleOption>> SOFT_SMOKE_HEAVY =
            PARTICLE_TYPES.register("soft_smoke_heavy", () -> new ParticleType<>(false, SizeParticleOption.DESERIALIZER) {
                @Override
                public Codec<SizeParticleOption> m_7652_() {
                    return SizeParticleOption.codec(this);
                }
            });

    public static final RegistryObject<ParticleType<SizeParticleOption>> HEAVY_SMOKE =
            PARTICLE_TYPES.register("heavy_smoke", () -> new ParticleType<>(false, SizeParticleOption.DESERIALIZER) {
                @Override
                public Codec<SizeParticleOption> m_7652_() {
                    return SizeParticleOption.codec(this);
                }
            });
}
