// Stand-in for the TACZ gun mod (host, not rebuilt): a living entity's shooter state (TACZ mixes it into LivingEntity; here looked up per entity).
package com.tacz.guns.api.entity;

import net.minecraft.world.entity.LivingEntity;

public interface IGunOperator {
    ShooterDataHolder getDataHolder();

    static IGunOperator fromLivingEntity(LivingEntity entity) {
        ShooterDataHolder holder = ShooterDataHolder.of(entity);
        return () -> holder;
    }
}
