// Stand-in for the TACZ gun mod (host, not rebuilt): the gun item interface; state lives per stack.
package com.tacz.guns.api.item;

import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.gun.FireMode;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public interface IGun {
    static @Nullable IGun getIGunOrNull(@Nullable ItemStack stack) {
        return stack != null && stack.getItem() instanceof IGun iGun ? iGun : null;
    }

    static FireMode getMainHandFireMode(LivingEntity entity) {
        ItemStack stack = entity.m_21205_();
        IGun iGun = getIGunOrNull(stack);
        return iGun == null ? FireMode.UNKNOWN : iGun.getFireMode(stack);
    }

    @Nullable ResourceLocation getGunId(ItemStack gun);
    boolean useInventoryAmmo(ItemStack gun);
    boolean useDummyAmmo(ItemStack gun);
    int getDummyAmmoAmount(ItemStack gun);
    boolean isOverheatLocked(ItemStack gun);
    boolean hasBulletInBarrel(ItemStack gun);
    int getCurrentAmmoCount(ItemStack gun);
    @Nullable ResourceLocation getAttachmentId(ItemStack gun, AttachmentType type);
    FireMode getFireMode(ItemStack gun);
}
