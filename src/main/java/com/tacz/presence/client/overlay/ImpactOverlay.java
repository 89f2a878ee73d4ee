package com.tacz.presence.client.overlay;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tacz.presence.config.PresenceConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Progressive screen overlay for projectile impacts.
 * 
 * - Each material has its own independent layer
 * - Each impact advances the layer by one state, up to a maximum set by the impact intensity:
 *   - LOW: up to state 2 (limited by the configured default maximum)
 *   - MEDIUM: up to state 3
 *   - HARD: up to state 5
 * - A layer stays fully visible for a while after an impact, then fades out and is removed
 * - While the player is dying, layers fade out faster
 * 
 * Supports 5 states per material:
 * - Dirt: dirt, dirt_2, dirt_3, dirt_4, dirt_5
 * - Sand: sand, sand_2, sand_3, sand_4, sand_5
 * - Stone: stone, stone_2, stone_3, stone_4, stone_5
 * - Snow: snow, snow_2, snow_3, snow_4, snow_5
 * - Wood: wood, wood_2, wood_3, wood_4, wood_5
 * 
 * Textures located in: assets/tacz_presence/textures/gui/{material}/
 */
public class ImpactOverlay implements IGuiOverlay {
    
    public static final ImpactOverlay INSTANCE = new ImpactOverlay();
    
    // State intensity levels for each hit type
    public enum Intensity {
        LOW,    // Max state 2
        MEDIUM, // Max state 3
        HARD;   // Max state 5 (full)
        
        public int maxOverlayIndex(int configDefaultMax) {
            return switch (this) {
                // The configured default maximum is capped at index 1, so LOW never goes beyond
                // the second state.
                case LOW -> Math.min(configDefaultMax, 1); // max index 1 = state 2 (0-indexed)
                case MEDIUM -> 2;                          // max index 2 = state 3
                case HARD -> 4;                            // max index 4 = state 5
            };
        }
        
        public static Intensity fromString(String s) {
            // Matching ignores case and surrounding spaces. An unrecognized string, such as a
            // typo, becomes LOW.
            return switch (s.toUpperCase(Locale.ROOT).trim()) {
                case "MEDIUM", "MED" -> MEDIUM;
                case "HARD", "HIGH" -> HARD;
                default -> LOW;
            };
        }
    }
    
    // Material to overlay textures mapping (5 states per material)
    private static final Map<String, ResourceLocation[]> TEXTURES = Map.of(
        "dirt", makeTextures("dirt"),
        "sand", makeTextures("sand"),
        "stone", makeTextures("stone"),
        "snow", makeTextures("snow"),
        "wood", makeTextures("wood")
    );
    
    private static ResourceLocation[] makeTextures(String material) {
        String base = "textures/gui/" + material + "/" + material + "_overlay";
        return new ResourceLocation[]{
            ResourceLocation.fromNamespaceAndPath("tacz_presence", base + ".png"),
            ResourceLocation.fromNamespaceAndPath("tacz_presence", base + "_2.png"),
            ResourceLocation.fromNamespaceAndPath("tacz_presence", base + "_3.png"),
            ResourceLocation.fromNamespaceAndPath("tacz_presence", base + "_4.png"),
            ResourceLocation.fromNamespaceAndPath("tacz_presence", base + "_5.png")
        };
    }
    
    private static final int LINGER_TICKS = 200; // Base duration the overlay stays fully visible
    private static final float FADE_RATE = 0.008f; // Fade out rate when impacts stop

    /**
     * Individual material layer for parallel alert tracking.
     * Each material independently tracks how many impacts it has received.
     */
    private static class MaterialLayer {
        int overlayIndex = 0; // Which texture state to show (0-4)
        /**
         * Starts at 1, so even a first LOW hit with a config default of 0 can reach the second
         * state on the next impact.
         */
        int maxAllowedIndex = 1; // Max overlay index allowed (0-4)
        float alpha = 1.0f; // Current opacity
        int lingerTicks = LINGER_TICKS; // Remaining ticks before fade starts
        int impactCount = 0; // Total impacts on this material
        
        // Crossfade transition state
        int displayState = -1; // Currently displayed state (-1 = not initialized)
        float stateBlend = 0.0f; // 0..1 progress through crossfade
    }
    
    // All active material layers
    private static final Map<String, MaterialLayer> activeLayers = new HashMap<>();
    
    /**
     * Trigger an impact on a specific material with given intensity.
     * A material whose layer is still active continues from its current progression.
     * 
     * @param materialCategory The material type (dirt, sand, stone, snow, wood)
     * @param intensity LOW (2 states), MEDIUM (3 states), HARD (5 states)
     */
    public static void onImpact(String materialCategory, Intensity intensity) {
        if (!TEXTURES.containsKey(materialCategory)) {
            // Unknown materials share the dirt layer. Because of this, render can always find
            // textures for every key stored.
            materialCategory = "dirt"; // Fallback to dirt
        }
        
        int configDefaultMax;
        try {
            configDefaultMax = PresenceConfig.IMPACT_OVERLAY_DEFAULT_MAX_STATE.get();
        } catch (Exception e) {
            configDefaultMax = 1;
        }
        
        MaterialLayer layer = activeLayers.computeIfAbsent(materialCategory, k -> new MaterialLayer());
        
        // Set max allowed index based on intensity
        layer.maxAllowedIndex = Math.max(layer.maxAllowedIndex, intensity.maxOverlayIndex(configDefaultMax));
        
        // Always increment count and visual state on every hit (even full alert reached)
        layer.impactCount++;
        // The first hit shows index 0, and each further hit advances one index until it reaches
        // the ceiling.
        layer.overlayIndex = Math.min(layer.impactCount - 1, layer.maxAllowedIndex);
        layer.alpha = 1.0f; // Restore full opacity
        // Max keeps a longer remaining linger and never shortens it. Since lingerTicks never
        // exceeds LINGER_TICKS, this resets it to 200.
        layer.lingerTicks = Math.max(layer.lingerTicks, LINGER_TICKS); // Reset linger timer
    }
    
    /**
     * Called every tick to update opacity. Fades out layers after impacts stop.
     * While the player is dying, layers fade out faster.
     */
    public static void tick() {
        // This runs every tick. The state is static and shared, so it persists across overlay
        // instances until reset is called.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;
        
        if (activeLayers.isEmpty()) return;

        boolean dying = player.m_21224_();
        
        var it = activeLayers.entrySet().iterator();
        while (it.hasNext()) {
            MaterialLayer layer = it.next().getValue();
            
            if (dying) {
                // Fade slowly, keep visual state so death shows gradual dissipation
                layer.alpha = Math.max(0.0f, layer.alpha - .05f);
                if (layer.alpha <= 0) {
                    it.remove();
                }
                continue;
            }
            
            // Linger and fade logic
            if (layer.alpha > 0) {
                // Each layer holds full opacity for 200 ticks, then loses 0.008 per tick, which
                // takes 125 more ticks to reach zero.
                if (layer.lingerTicks > 0) {
                    layer.lingerTicks--;
                } else {
                    layer.alpha = Math.max(0.0f, layer.alpha - FADE_RATE);
                }
            }
            
            if (layer.alpha <= 0) {
                it.remove();
            }
        }
    }
    
    /**
     * Reset all active layers.
     */
    public static void reset() {
        activeLayers.clear();
    }
    
    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        try {
            // If the config cannot be read, nothing is drawn.
            if (!PresenceConfig.IMPACT_OVERLAY_ENABLED.get()) return;
        } catch (Exception e) {
            return;
        }
        
        if (activeLayers.isEmpty()) return;
        
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;
        
        float configOpacity;
        try {
            configOpacity = PresenceConfig.IMPACT_OVERLAY_OPACITY.get().floatValue();
        } catch (Exception e) {
            configOpacity = 0.8f;
        }
        
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172817_);
        
        // Render each material layer independently with crossfade transitions
        for (var entry : activeLayers.entrySet()) {
            String category = entry.getKey();
            MaterialLayer layer = entry.getValue();
            
            // Layers this faint are skipped, but their crossfade is not advanced.
            if (layer.alpha <= 0.01f) continue;
            
            ResourceLocation[] textures = TEXTURES.get(category);
            if (textures == null) continue;
            
            // --- Update crossfade state ---
            int targetState = layer.overlayIndex;
            // Crossfade progress happens per rendered frame, not per tick. At 0.08 per frame, a
            // transition takes 13 frames.
            if (layer.displayState < 0) {
                // First render - no transition needed
                layer.displayState = targetState;
                layer.stateBlend = 0.0f;
            } else if (targetState != layer.displayState && targetState >= 0) {
                // Target changed - fade from current displayState to new targetState
                layer.stateBlend = Math.min(1.0f, layer.stateBlend + 0.08f);
                if (layer.stateBlend >= 1.0f) {
                    // Once the blend completes, the target becomes the base image and the blend
                    // restarts at zero.
                    layer.displayState = targetState;
                    layer.stateBlend = 0.0f;
                }
            } else {
                layer.stateBlend = 0.0f;
            }
            
            // --- Render crossfade: displayState → targetState ---
            if (layer.displayState >= 0 && layer.displayState < textures.length) {
                // The outgoing image fades as the incoming one rises, and both are scaled by the
                // layer's opacity and the configured opacity.
                float outAlpha = (1.0f - layer.stateBlend) * layer.alpha * configOpacity;
                if (outAlpha > 0.01f) {
                    RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, outAlpha);
                    guiGraphics.m_280163_(textures[layer.displayState], 0, 0, 0, 0,
                        screenWidth, screenHeight, screenWidth, screenHeight);
                }
            }
            if (layer.stateBlend > 0.01f && targetState >= 0 && targetState < textures.length) {
                float inAlpha = layer.stateBlend * layer.alpha * configOpacity;
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, inAlpha);
                guiGraphics.m_280163_(textures[targetState], 0, 0, 0, 0,
                    screenWidth, screenHeight, screenWidth, screenHeight);
            }
        }
        
        // The color and blend state are reset so that later overlays do not inherit this alpha.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }
}
