package com.tacz.presence.client.data;

import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.IAmmoBox;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.util.AttachmentDataUtils;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Cached ammo counts of the held gun for the HUD: the magazine size and the rounds in reserve.
 */
public class AmmoCacheCounter {

    /**
     * Both counts are zero until the first refresh and keep the last gun's values until the next
     * one.
     */
    private static int cacheMaxAmmoCount = 0;
    private static int cacheInventoryAmmoCount = 0;

    public static int getCacheMaxAmmoCount() {
        return cacheMaxAmmoCount;
    }

    public static int getCacheInventoryAmmoCount() {
        return cacheInventoryAmmoCount;
    }

    /**
     * Refreshes both counts for the held gun. Dummy ammo replaces the inventory count; otherwise
     * the rounds of this gun's ammo in loose stacks and ammo boxes are added up.
     */
    public static void handleCacheCount(LocalPlayer player, ItemStack stack, GunData gunData, IGun iGun, boolean useInventoryAmmo) {
        // Read with the stack's attachments applied, because attachments can change the capacity.
        cacheMaxAmmoCount = AttachmentDataUtils.getAmmoCountWithAttachment(stack, gunData);
        // Dummy ammo ends the refresh early, so loose rounds in the inventory are not counted for
        // this gun.
        if (iGun.useDummyAmmo(stack)) {
            cacheInventoryAmmoCount = iGun.getDummyAmmoAmount(stack);
            return;
        }
        int count = 0;
        // Only the main inventory list is scanned; offhand and armor slots are not part of it.
        for (ItemStack item : player.getInventory().items) {
            if (item.getItem() instanceof IAmmo ammo && ammo.isAmmoOfGun(stack, item)) {
                count += item.getCount();
            } else if (item.getItem() instanceof IAmmoBox box && box.isAmmoBoxOfGun(stack, item)) {
                count += box.getAmmoCount(item);
            }
        }
        cacheInventoryAmmoCount = count;
    }
}
