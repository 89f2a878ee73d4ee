package com.tacz.presence.client.overlay;

import com.tacz.guns.api.item.IGun;
import com.tacz.presence.client.data.AmmoCacheCounter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Short alert below the crosshair when the held gun's loaded rounds run low (yellow) or out (red).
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
        if (iGun == null) {
            return;
        }
        int loaded = iGun.getCurrentAmmoCount(stack) + (iGun.hasBulletInBarrel(stack) ? 1 : 0);
        String text;
        int color;
        if (loaded == 0) {
            text = "NO AMMO";
            color = 0xFF5555;
        } else if (loaded < AmmoCacheCounter.getCacheMaxAmmoCount() * 0.25) {
            text = "LOW AMMO";
            color = 0xFFFF55;
        } else {
            return;
        }
        Font font = mc.font;
        graphics.drawString(font, text, (width - font.width(text)) / 2f, height / 2f + 12, color, true);
    }
}
