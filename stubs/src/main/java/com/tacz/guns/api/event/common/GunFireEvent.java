// Stand-in for the TACZ gun mod (host, not rebuilt): posted on MinecraftForge.EVENT_BUS when a gun fires, once per logical side.
package com.tacz.guns.api.event.common;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

public class GunFireEvent extends Event {
    private final LivingEntity shooter;
    private final ItemStack gunItemStack;
    private final LogicalSide side;

    public GunFireEvent(LivingEntity shooter, ItemStack gunItemStack, LogicalSide side) {
        this.shooter = shooter;
        this.gunItemStack = gunItemStack;
        this.side = side;
    }

    public LivingEntity getShooter() { return shooter; }
    public ItemStack getGunItemStack() { return gunItemStack; }
    public LogicalSide getLogicalSide() { return side; }
}
