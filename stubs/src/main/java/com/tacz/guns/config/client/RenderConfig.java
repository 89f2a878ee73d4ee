// Stand-in for the TACZ gun mod (host, not rebuilt): TACZ's client render config.
package com.tacz.guns.config.client;

import net.minecraftforge.common.ForgeConfigSpec;

public final class RenderConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue GUN_HUD_ENABLE;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        GUN_HUD_ENABLE = builder.define("gun_hud_enable", true);
        SPEC = builder.build();
    }

    private RenderConfig() {}
}
