// Stand-in for the TACZ gun mod (host, not rebuilt): an ammo box item.
package com.tacz.guns.api.item;

import net.minecraft.world.item.ItemStack;

public interface IAmmoBox {
    boolean isAmmoBoxOfGun(ItemStack gun, ItemStack box);
    int getAmmoCount(ItemStack box);
}
