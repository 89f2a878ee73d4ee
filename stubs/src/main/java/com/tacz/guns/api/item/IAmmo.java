// Stand-in for the TACZ gun mod (host, not rebuilt): an ammo item.
package com.tacz.guns.api.item;

import net.minecraft.world.item.ItemStack;

public interface IAmmo {
    boolean isAmmoOfGun(ItemStack gun, ItemStack ammo);
}
