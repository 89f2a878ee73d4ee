// Stand-in for the TACZ gun mod (host, not rebuilt): a gun's client display data (HUD textures, ammo count style).
package com.tacz.guns.client.resource;

import com.tacz.guns.client.resource.pojo.display.gun.AmmoCountStyle;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public record GunDisplayInstance(AmmoCountStyle ammoCountStyle, ResourceLocation hudTexture, @Nullable ResourceLocation hudEmptyTexture) {
    public AmmoCountStyle getAmmoCountStyle() { return ammoCountStyle; }
    public ResourceLocation getHUDTexture() { return hudTexture; }
    public @Nullable ResourceLocation getHudEmptyTexture() { return hudEmptyTexture; }
}
