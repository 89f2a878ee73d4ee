// Stand-in for the TACZ gun mod (host, not rebuilt): magazine size with the gun's attachments.
package com.tacz.guns.util;

import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class AttachmentDataUtils {
    private AttachmentDataUtils() {}

    /** The data's magazine size, or its extended size for an extended-mag attachment (level = the id's last digit, else 1). */
    public static int getAmmoCountWithAttachment(ItemStack gun, GunData data) {
        IGun iGun = IGun.getIGunOrNull(gun);
        int[] sizes = data.extendedMagAmmoAmount();
        ResourceLocation mag = iGun == null ? null : iGun.getAttachmentId(gun, AttachmentType.EXTENDED_MAG);
        if (mag == null || sizes == null || sizes.length == 0) return data.getAmmoAmount();
        String path = mag.getPath();
        char last = path.isEmpty() ? '1' : path.charAt(path.length() - 1);
        int level = Character.isDigit(last) ? last - '0' : 1;
        return sizes[Math.min(Math.max(level, 1), sizes.length) - 1];
    }
}
