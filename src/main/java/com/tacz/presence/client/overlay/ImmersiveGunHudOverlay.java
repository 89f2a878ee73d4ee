/*
 * Draws a gun HUD in the bottom-right corner for the gun the local player holds, then hands off to
 * the ammo alert overlay. The render method reads the gun's data and display resources, works out
 * the ammo count, its colours and its text, and draws the gun icon, the large ammo count, the
 * reserve count and the fire mode icons, in that order. Magazine capacity and inventory ammo come
 * from AmmoCacheCounter's shared cache. They are read before handleCacheCount refreshes the cache,
 * so each frame shows the counts left by the previous refresh.
 */
package com.tacz.presence.client.overlay;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.client.resource.GunDisplayInstance;
import com.tacz.guns.client.resource.index.ClientGunIndex;
import com.tacz.guns.client.resource.pojo.display.gun.AmmoCountStyle;
import com.tacz.guns.config.client.RenderConfig;
import com.tacz.guns.resource.pojo.data.gun.Bolt;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.presence.client.data.AmmoCacheCounter;

import java.text.DecimalFormat;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

import org.jetbrains.annotations.Nullable;

/**
 * Gun HUD with larger fonts, showing the gun icon, ammo counts and fire mode indicators.
 */
public class ImmersiveGunHudOverlay implements IGuiOverlay {
    
    private static final ResourceLocation SEMI = ResourceLocation.fromNamespaceAndPath("tacz_presence", "textures/hud/fire_mode_semi.png");
    private static final ResourceLocation AUTO = ResourceLocation.fromNamespaceAndPath("tacz_presence", "textures/hud/fire_mode_auto.png");
    private static final ResourceLocation BURST = ResourceLocation.fromNamespaceAndPath("tacz_presence", "textures/hud/fire_mode_burst.png");
    /**
     * One shared alert overlay, drawn at the end of every frame that gets past all the early
     * returns.
     */
    private final static AmmoAlertHudOverlay AMMO_ALERT = new AmmoAlertHudOverlay();
    private static final DecimalFormat CURRENT_AMMO_FORMAT = new DecimalFormat("00");
    private static final DecimalFormat CURRENT_AMMO_FORMAT_PERCENT = new DecimalFormat("00%");
    private static final DecimalFormat INVENTORY_AMMO_FORMAT = new DecimalFormat("00");
    /**
     * Cap on the shown count; any count at or above it is shown as the infinity sign.
     */
    private static final int MAX_AMMO_COUNT = 9999;

    public void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int width, int height) {
        if (!RenderConfig.GUN_HUD_ENABLE.get()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // A null player also fails this instanceof check, so no separate null check is needed.
        if(!(player instanceof IClientPlayerGunOperator)) {
            return;
        }
        ItemStack stack = player.m_21205_();
        if (!(stack.m_41720_() instanceof IGun iGun)) {
            return;
        }
        ResourceLocation gunId = iGun.getGunId(stack);
        GunData gunData = TimelessAPI.getClientGunIndex(gunId).map(ClientGunIndex::getGunData).orElse(null);
        GunDisplayInstance display = TimelessAPI.getGunDisplay(stack).orElse(null);
        // Both the gun data and the display resources are needed below, so a gun missing either
        // one gets no HUD.
        if (gunData == null || display == null) {
            return;
        }
        
        boolean useInventoryAmmo = iGun.useInventoryAmmo(stack);
        boolean useDummyAmmo = iGun.useDummyAmmo(stack);
        boolean overheatLocked = gunData.hasHeatData() && iGun.isOverheatLocked(stack);
        // A chambered round counts as one extra unless the bolt is open. For example, 30 in the
        // magazine plus a chambered round with a closed bolt gives 31; with an open bolt it gives
        // 30.
        int ammoCount = useInventoryAmmo ? AmmoCacheCounter.getCacheInventoryAmmoCount() + (iGun.hasBulletInBarrel(stack) && gunData.getBolt() != Bolt.OPEN_BOLT ? 1 : 0)
                : iGun.getCurrentAmmoCount(stack) + (iGun.hasBulletInBarrel(stack) && gunData.getBolt() != Bolt.OPEN_BOLT ? 1 : 0);
        ammoCount = Math.min(ammoCount, MAX_AMMO_COUNT);
        
        int ammoCountColor;
        // && binds tighter than ||, so the count turns red when it is both under a quarter of
        // capacity and under 10, or when the gun is overheat-locked. With capacity 30, a count of
        // 7 is red; with capacity 100, a count of 12 is not.
        if (ammoCount < AmmoCacheCounter.getCacheMaxAmmoCount() * 0.25 && ammoCount < 10 || overheatLocked) {
            ammoCountColor = 0xFF5555;
        } else {
            ammoCountColor = useInventoryAmmo && useDummyAmmo ? 0x55FFFF : (useInventoryAmmo ? 0xFFFF55 : 0xFFFFFF);
        }
        // The reserve count is cyan only for magazine-fed guns using dummy ammo; otherwise it is
        // gray.
        int inventoryAmmoCountColor = (!useInventoryAmmo && useDummyAmmo) ? 0x55FFFF : 0xAAAAAA;
        
        String currentAmmoCountText;
        if (ammoCount >= MAX_AMMO_COUNT) {
            currentAmmoCountText = "\u221e";
        } else if (display.getAmmoCountStyle() == AmmoCountStyle.PERCENT) {
            // The zero-capacity case divides by 1 to avoid dividing by zero, and the "%" pattern
            // multiplies by 100. For example, 15 of 30 gives "50%".
            currentAmmoCountText = CURRENT_AMMO_FORMAT_PERCENT.format(ammoCount / (AmmoCacheCounter.getCacheMaxAmmoCount() == 0 ? 1f : AmmoCacheCounter.getCacheMaxAmmoCount()));
        } else {
            // The "00" pattern pads to two digits, so 5 becomes "05".
            currentAmmoCountText = CURRENT_AMMO_FORMAT.format(ammoCount);
        }
        
        // Guns fed from the inventory leave this empty, because their main count already shows the
        // inventory total.
        String inventoryAmmoCountText = useInventoryAmmo ? "" : INVENTORY_AMMO_FORMAT.format(AmmoCacheCounter.getCacheInventoryAmmoCount());
        if (!useInventoryAmmo && (gunData.getReloadData().isInfinite() || AmmoCacheCounter.getCacheInventoryAmmoCount() >= MAX_AMMO_COUNT)) {
            inventoryAmmoCountText = "\u221e";
        }
        
        // Refreshes the cache only after this frame's values were read from it.
        AmmoCacheCounter.handleCacheCount(player, stack, gunData, iGun, useInventoryAmmo);
        PoseStack poseStack = graphics.m_280168_();
        Font font = mc.f_91062_;
        
        // HUD layout, anchored to the bottom-right corner
        int rightMargin = 15; 
        int hudBaseX = width - rightMargin; 
        int hudBaseY = height - 35; 
        
        int ammoTextWidth = font.m_92895_(currentAmmoCountText);
        int gunIconWidth = 58;
        // The icon's left edge sits 96 px left of the anchor. With a width of 480, the anchor is
        // at 465 and the icon starts at 369.
        int gunIconX = hudBaseX - 38 - gunIconWidth;
        int gunIconY = hudBaseY - 6;
        
        RenderSystem.enableDepthTest();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        // --- Gun icon ---
        ResourceLocation hudTexture = display.getHUDTexture();
        @Nullable ResourceLocation hudEmptyTexture = display.getHudEmptyTexture();
        // The empty texture is used only when one exists; otherwise an empty or locked gun keeps
        // its normal icon, tinted red.
        if (ammoCount > 0 && !overheatLocked) {
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        } else if (hudEmptyTexture == null) {
            RenderSystem.setShaderColor(1.0F, 0.3F, 0.3F, 1.0F);
        } else {
            hudTexture = hudEmptyTexture;
        }
        
        poseStack.m_85836_();
        poseStack.m_252880_(gunIconX, gunIconY, 0);
        // The 39×13 icon is scaled by 1.5 to about 58×19, which matches gunIconWidth.
        poseStack.m_85841_(1.5f, 1.5f, 1.0f);
        graphics.m_280163_(hudTexture, 0, 0, 0, 0, 39, 13, 39, 13);
        poseStack.m_85849_();
        // Resets the tint so the red icon colour doesn't carry over into the text drawn next.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        
        // --- Current ammo count (large font, colored by ammo state) ---
        poseStack.m_85836_();
        float ammoScale = 1.55f; 
        poseStack.m_85841_(ammoScale, ammoScale, 1.0f);
        // Dividing by the scale cancels the pose scaling, so the text's right edge lands on
        // hudBaseX. For a text width of 12 at an anchor of 465, x = 446.4 / 1.55 = 288, and the
        // drawn text then ends at 465.
        float textX = (hudBaseX - (ammoTextWidth * ammoScale)) / ammoScale; 
        float textY = (hudBaseY - 5) / ammoScale;
        
        graphics.drawString(font, currentAmmoCountText, textX, textY, ammoCountColor, true); 
        poseStack.m_85849_();

        // --- Reserve ammo count ---
        int reserveTextWidth = font.m_92895_(inventoryAmmoCountText);
        poseStack.m_85836_();
        float reserveScale = 1.0f; 
        poseStack.m_85841_(reserveScale, reserveScale, 1.0f);
        // Right-aligned to the same anchor as the ammo count, 15 px below it.
        float reserveX = (hudBaseX - (reserveTextWidth * reserveScale)) / reserveScale;
        float reserveY = (hudBaseY + 10) / reserveScale;
        
        graphics.drawString(font, inventoryAmmoCountText, reserveX, reserveY, inventoryAmmoCountColor, true); 
        poseStack.m_85849_();
        
        // Fire mode indicators, the active one underlined
        List<FireMode> supportedModes = gunData.getFireModeSet();
        FireMode currentFireMode = IGun.getMainHandFireMode(player);
        // A gun with only one fire mode shows no mode icons.
        if (supportedModes.size() > 1) { 
            int gunCenter = gunIconX + gunIconWidth / 2;
            // The icons run rightward from the centre of the gun icon, 25 px below its top.
            int modeStartX = gunCenter;
            int modeYPos = gunIconY + 20; 
            int modeIconSize = 10;
            int modeSpacing = 15;
            int lineHeight = 1;
            int lineOffsetY = 11;
            modeYPos += 5;
            
            for (FireMode mode : supportedModes) {
                ResourceLocation modeTexture;
                switch (mode) {
                    case AUTO -> modeTexture = AUTO;
                    case BURST -> modeTexture = BURST;
                    case SEMI -> modeTexture = SEMI;
                    // Any mode other than these three is skipped without taking up a slot.
                    default -> { continue; }
                }
                boolean isActive = mode == currentFireMode;
                if (isActive) RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                else RenderSystem.setShaderColor(0.5F, 0.5F, 0.5F, 0.5F);
                
                graphics.m_280163_(modeTexture, modeStartX, modeYPos, 0, 0, modeIconSize, modeIconSize, modeIconSize, modeIconSize);
                
                if (isActive) {
                    int lineY = modeYPos + lineOffsetY;
                    int lineStartX = modeStartX;
                    int lineEndX = modeStartX + modeIconSize;
                    // A 1 px white underline, the width of the icon, placed one pixel below it.
                    graphics.m_280509_(lineStartX, lineY, lineEndX, lineY + lineHeight, 0xFFFFFFFF);
                }
                // Steps of 15 px with 10 px icons leave a 5 px gap between icons.
                modeStartX += modeSpacing;
            }
        }
        // Restores the default colour so the dimmed mode tint doesn't affect overlays drawn later.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        AMMO_ALERT.render(gui, graphics, partialTick, width, height);
    }
}
