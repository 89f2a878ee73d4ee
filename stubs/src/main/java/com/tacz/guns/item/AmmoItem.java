// Stand-in for the TACZ gun mod (host, not rebuilt): an ammo item; each stack carries its ammo id.
package com.tacz.guns.item;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.IGun;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class AmmoItem extends Item implements IAmmo {
    private final Map<ItemStack, ResourceLocation> ammoIds = new WeakHashMap<>();

    public void setAmmoId(ItemStack ammo, ResourceLocation ammoId) { ammoIds.put(ammo, ammoId); }
    public ResourceLocation getAmmoId(ItemStack ammo) { return ammoIds.get(ammo); }

    public boolean isAmmoOfGun(ItemStack gun, ItemStack ammo) { return firesAmmo(gun, getAmmoId(ammo)); }

    /** Whether the gun's data (by its gun id) names this ammo id. */
    static boolean firesAmmo(ItemStack gun, ResourceLocation ammoId) {
        IGun iGun = IGun.getIGunOrNull(gun);
        return ammoId != null && iGun != null && TimelessAPI.getCommonGunIndex(iGun.getGunId(gun))
                .map(index -> ammoId.equals(index.getGunData().getAmmoId())).orElse(false);
    }
}
