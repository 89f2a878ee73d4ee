// Stand-in for the TACZ gun mod (host, not rebuilt): a bullet that flies by its velocity and is removed on the tick its path hits a block.
package com.tacz.guns.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class EntityKineticBullet extends Projectile {
    private final ResourceLocation ammoId;

    public EntityKineticBullet(Level level, LivingEntity owner, ResourceLocation ammoId, Vec3 pos, Vec3 velocity) {
        super(level);
        this.ammoId = ammoId;
        setOwner(owner);
        setPos(pos);
        setDeltaMovement(velocity);
    }

    public ResourceLocation getAmmoId() { return ammoId; }

    @Override
    public void tick() {
        // Only blocks stop this bullet; TACZ's bullet also hits entities and has gravity.
        Vec3 from = m_20182_(), to = from.add(m_20184_());
        ClipContext clip = new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
        if (m_9236_().m_45547_(clip).m_6662_() == HitResult.Type.BLOCK) discard();
        else setPos(to);
    }
}
