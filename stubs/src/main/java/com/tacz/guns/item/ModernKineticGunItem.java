// Stand-in for the TACZ gun mod (host, not rebuilt): the gun item; each stack's gun state is set by the host.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.gun.FireMode;
import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ModernKineticGunItem extends Item implements IGun {
    private static final class State {
        ResourceLocation gunId;
        int ammo, dummyAmmo = -1;
        boolean bulletInBarrel, inventoryAmmo, overheatLocked;
        FireMode fireMode = FireMode.UNKNOWN;
        final Map<AttachmentType, ResourceLocation> attachments = new EnumMap<>(AttachmentType.class);
    }

    // keyed by stack identity (ItemStack keeps Object equality), as TACZ keeps this in each stack's NBT
    private final Map<ItemStack, State> states = new WeakHashMap<>();

    /**
     * A copied stack starts with empty gun state here, unlike the game, where copying a stack
     * copies its NBT and so its gun state.
     */
    private State state(ItemStack stack) { return states.computeIfAbsent(stack, s -> new State()); }

    public ResourceLocation getGunId(ItemStack gun) { return state(gun).gunId; }
    public boolean useInventoryAmmo(ItemStack gun) { return state(gun).inventoryAmmo; }
    public boolean useDummyAmmo(ItemStack gun) { return state(gun).dummyAmmo >= 0; }
    public int getDummyAmmoAmount(ItemStack gun) { return Math.max(0, state(gun).dummyAmmo); }
    public boolean isOverheatLocked(ItemStack gun) { return state(gun).overheatLocked; }
    public boolean hasBulletInBarrel(ItemStack gun) { return state(gun).bulletInBarrel; }
    public int getCurrentAmmoCount(ItemStack gun) { return state(gun).ammo; }
    public ResourceLocation getAttachmentId(ItemStack gun, AttachmentType type) { return state(gun).attachments.get(type); }
    public FireMode getFireMode(ItemStack gun) { return state(gun).fireMode; }

    public void setGunId(ItemStack gun, ResourceLocation gunId) { state(gun).gunId = gunId; }
    /** A stack holds dummy ammo once an amount is set; a negative amount removes it. */
    public void setDummyAmmoAmount(ItemStack gun, int amount) { state(gun).dummyAmmo = Math.max(-1, amount); }
    public void setBulletInBarrel(ItemStack gun, boolean bullet) { state(gun).bulletInBarrel = bullet; }
    public void setCurrentAmmoCount(ItemStack gun, int count) { state(gun).ammo = count; }
    public void setUseInventoryAmmo(ItemStack gun, boolean inventoryAmmo) { state(gun).inventoryAmmo = inventoryAmmo; }
    /** The HUD heeds the lock only for a gun whose data has heat. */
    public void setOverheatLocked(ItemStack gun, boolean locked) { state(gun).overheatLocked = locked; }
    public void setFireMode(ItemStack gun, FireMode mode) { state(gun).fireMode = mode; }
    /** A null id removes the attachment. */
    public void setAttachmentId(ItemStack gun, AttachmentType type, ResourceLocation id) {
        if (id == null) state(gun).attachments.remove(type);
        else state(gun).attachments.put(type, id);
    }
}
