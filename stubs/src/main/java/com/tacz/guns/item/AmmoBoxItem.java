// Stand-in for the TACZ gun mod (host, not rebuilt): an ammo box item; each stack carries an ammo id and a round count.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IAmmoBox;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class AmmoBoxItem extends Item implements IAmmoBox {
    private record Content(ResourceLocation ammoId, int count) {}
    private final Map<ItemStack, Content> contents = new WeakHashMap<>();

    public void setAmmo(ItemStack box, ResourceLocation ammoId, int count) { contents.put(box, new Content(ammoId, count)); }

    public boolean isAmmoBoxOfGun(ItemStack gun, ItemStack box) {
        Content c = contents.get(box);
        return c != null && AmmoItem.firesAmmo(gun, c.ammoId());
    }

    public int getAmmoCount(ItemStack box) {
        Content c = contents.get(box);
        return c == null ? 0 : c.count();
    }
}
