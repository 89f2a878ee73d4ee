/*
 * Works each frame from the held gun's current state and keeps nothing between frames. The
 * magazine size comes from AmmoCacheCounter, and while that cache still holds its initial zero, no
 * count can pass the low-ammo test.
 */
package com.tacz.presence.client.overlay;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.resource.index.ClientGunIndex;
import com.tacz.guns.resource.pojo.data.gun.Bolt;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.presence.client.data.AmmoCacheCounter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Short alert below the crosshair when the held gun's rounds, counted as the gun HUD counts them, run
 * low (yellow) or out (red).
 */
public class AmmoAlertHudOverlay implements IGuiOverlay {

    @Override
    public void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int width, int height) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) {
            return;
        }
        ItemStack stack = player.getMainHandItem();
        IGun iGun = IGun.getIGunOrNull(stack);
        GunData gunData = iGun == null ? null
                : TimelessAPI.getClientGunIndex(iGun.getGunId(stack)).map(ClientGunIndex::getGunData).orElse(null);
        // No gun in the main hand, or a gun id without client-side gun data, draws nothing.
        if (gunData == null) {
            return;
        }
        // Inventory-fed guns count the cached inventory rounds; an open bolt holds no chambered round.
        int loaded = (iGun.useInventoryAmmo(stack) ? AmmoCacheCounter.getCacheInventoryAmmoCount() : iGun.getCurrentAmmoCount(stack))
                + (iGun.hasBulletInBarrel(stack) && gunData.getBolt() != Bolt.OPEN_BOLT ? 1 : 0);
        String text;
        int color;
        if (loaded == 0) {
            text = "NO AMMO";
            color = 0xFF5555;
        } else if (loaded < AmmoCacheCounter.getCacheMaxAmmoCount() * 0.25 && loaded < 10) {
            text = "LOW AMMO";
            color = 0xFFFF55;
        } else {
            return;
        }
        Font font = mc.font;
        // Centred horizontally from the text's pixel width, drawn 12 pixels below the screen
        // middle, with a shadow.
        graphics.drawString(font, text, (width - font.width(text)) / 2f, height / 2f + 12, color, true);
    }
}
