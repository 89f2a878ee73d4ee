// Stand-in for Minecraft's Level (host program, not rebuilt): a map of blocks (air elsewhere) and entities by id.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(ResourceKey.createRegistryKey(new ResourceLocation("dimension")), new ResourceLocation("overworld"));
    public final boolean f_46443_, isClientSide;
    /** Host: the block map (a client level may share its server level's). */
    public final Map<BlockPos, BlockState> blocks;
    private final ResourceKey<Level> dimension;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();

    public Level(ResourceKey<Level> dimension, boolean clientSide, Map<BlockPos, BlockState> blocks) {
        this.dimension = dimension;
        this.f_46443_ = this.isClientSide = clientSide;
        this.blocks = blocks;
    }

    public boolean m_5776_() { return f_46443_; }
    public boolean isClientSide() { return m_5776_(); }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public ResourceKey<Level> dimension() { return m_46472_(); }

    @Override public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    /**
     * Stores the block only, with none of Minecraft's neighbour updates or client sync.
     */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);
        return true;
    }

    /** Adds the entity by id and posts EntityJoinLevelEvent; false when that id is already here. */
    public boolean addFreshEntity(Entity entity) {
        if (entities.putIfAbsent(entity.m_19879_(), entity) != null) return false;
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        return true;
    }

    public Entity m_6815_(int id) { return entities.get(id); }
    public Entity getEntity(int id) { return m_6815_(id); }
    public Collection<Entity> getEntities() { return Collections.unmodifiableCollection(entities.values()); }

    /** Ticks each live entity, then drops the removed ones. */
    public void tickEntities() {
        for (Entity e : new ArrayList<>(entities.values())) if (!e.m_213877_()) e.tick();
        entities.values().removeIf(Entity::m_213877_);
    }

    /**
     * Does nothing here; Minecraft's client level spawns the particle.
     */
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {}
}
