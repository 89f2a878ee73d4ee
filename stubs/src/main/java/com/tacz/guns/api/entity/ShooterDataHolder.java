// Stand-in for the TACZ gun mod (host, not rebuilt): per-entity shooter data; the host sets isAiming.
package com.tacz.guns.api.entity;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;

public class ShooterDataHolder {
    private static final Map<LivingEntity, ShooterDataHolder> HOLDERS = new WeakHashMap<>();
    public boolean isAiming;

    static ShooterDataHolder of(LivingEntity entity) {
        return HOLDERS.computeIfAbsent(entity, e -> new ShooterDataHolder());
    }
}
