/*
 * Builds one ForgeConfigSpec in a static initializer and exposes each entry as a public handle
 * that other classes read with get(). Entries sit in five sections pushed and popped around them,
 * so a key such as enabled exists separately under impact_overlay, suppression and low_health.
 * TaczPresence registers the spec as a COMMON config and drops BulletImpactHandler's parsed caches
 * on every load or reload of it, so edited list entries take effect without a restart.
 */
package com.tacz.presence.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Common config of every presence effect, grouped by feature.
 */
public class PresenceConfig {

    /**
     * Values of the damage_overlay mode entry, which defineEnum stores by name. OFF removes both
     * the blood overlay and its low-health border, as BloodOverlayTest checks.
     */
    public enum Mode {
        ON,
        OFF
    }

    /**
     * Assigned last in the static block, after every entry has been defined on the builder; an
     * entry defined after build() would not belong to this spec.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Impact overlay entries. The three lists hold free-form strings parsed in other classes, so
     * the spec itself checks only that each element is a String.
     */
    public static final ForgeConfigSpec.BooleanValue IMPACT_OVERLAY_ENABLED;
    public static final ForgeConfigSpec.DoubleValue IMPACT_OVERLAY_OPACITY;
    public static final ForgeConfigSpec.IntValue IMPACT_OVERLAY_DEFAULT_MAX_STATE;
    public static final ForgeConfigSpec.DoubleValue IMPACT_OVERLAY_DEFAULT_RANGE;
    public static final ForgeConfigSpec.ConfigValue<String> IMPACT_OVERLAY_DEFAULT_INTENSITY;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> IMPACT_OVERLAY_AMMO_OVERRIDES;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> IMPACT_OVERLAY_AMMO_BLACKLIST;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> IMPACT_OVERLAY_BLOCK_OVERRIDES;

    /**
     * Suppression entries for the near-miss vignette, camera shake and blur; the two fade speeds
     * are integers counted in steps of 0.005.
     */
    public static final ForgeConfigSpec.BooleanValue SUPPRESSION_ENABLED;
    public static final ForgeConfigSpec.DoubleValue SUPPRESSION_DETECTION_RADIUS;
    public static final ForgeConfigSpec.DoubleValue SUPPRESSION_INTENSITY_PER_BULLET;
    public static final ForgeConfigSpec.BooleanValue SUPPRESSION_ALLOW_SELF;
    public static final ForgeConfigSpec.DoubleValue SUPPRESSION_MAX_LEVEL;
    public static final ForgeConfigSpec.DoubleValue SUPPRESSION_OVERLAY_OPACITY;
    public static final ForgeConfigSpec.IntValue SUPPRESSION_FADE_SPEED;
    public static final ForgeConfigSpec.BooleanValue SUPPRESSION_SHAKE_ENABLED;
    public static final ForgeConfigSpec.DoubleValue SUPPRESSION_SHAKE_MAX;
    public static final ForgeConfigSpec.BooleanValue SUPPRESSION_BLUR_ENABLED;
    public static final ForgeConfigSpec.DoubleValue SUPPRESSION_BLUR_MAX_INTENSITY;
    public static final ForgeConfigSpec.IntValue SUPPRESSION_BLUR_FADE_SPEED;
    public static final ForgeConfigSpec.DoubleValue SUPPRESSION_BLUR_OPACITY;

    /**
     * Low-health entries; the threshold is a whole number of health points from 1 to 20.
     */
    public static final ForgeConfigSpec.BooleanValue LOW_HEALTH_ENABLED;
    public static final ForgeConfigSpec.IntValue LOW_HEALTH_THRESHOLD;
    public static final ForgeConfigSpec.DoubleValue LOW_HEALTH_BURST_DURATION;
    public static final ForgeConfigSpec.DoubleValue LOW_HEALTH_DISTORTION;
    public static final ForgeConfigSpec.DoubleValue LOW_HEALTH_RED_TINT;
    public static final ForgeConfigSpec.DoubleValue LOW_HEALTH_GHOST_STRENGTH;
    public static final ForgeConfigSpec.DoubleValue LOW_HEALTH_VIGNETTE_ALPHA;

    public static final ForgeConfigSpec.EnumValue<Mode> DAMAGE_OVERLAY_MODE;

    /**
     * Muzzle smoke has two parallel layers, dense and soft. Each layer has its own switch,
     * opacity, overall scale, six per-weapon-class scales, and gun and ammo heavy lists, and the
     * same key pattern repeats under a dense_ or smoke_ prefix.
     */
    public static final ForgeConfigSpec.BooleanValue MUZZLE_SMOKE_ENABLED;
    public static final ForgeConfigSpec.DoubleValue MUZZLE_SMOKE_SPEED;
    public static final ForgeConfigSpec.BooleanValue DENSE_ENABLED;
    public static final ForgeConfigSpec.DoubleValue DENSE_OPACITY;
    public static final ForgeConfigSpec.DoubleValue DENSE_SCALE;
    public static final ForgeConfigSpec.DoubleValue DENSE_PISTOL_SCALE;
    public static final ForgeConfigSpec.DoubleValue DENSE_SMG_SCALE;
    public static final ForgeConfigSpec.DoubleValue DENSE_RIFLE_SCALE;
    public static final ForgeConfigSpec.DoubleValue DENSE_SHOTGUN_SCALE;
    public static final ForgeConfigSpec.DoubleValue DENSE_SNIPER_SCALE;
    public static final ForgeConfigSpec.DoubleValue DENSE_MG_SCALE;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DENSE_GUN_HEAVY;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DENSE_AMMO_HEAVY;
    public static final ForgeConfigSpec.BooleanValue SMOKE_ENABLED;
    public static final ForgeConfigSpec.DoubleValue SMOKE_OPACITY;
    public static final ForgeConfigSpec.DoubleValue SMOKE_SCALE;
    public static final ForgeConfigSpec.DoubleValue SMOKE_PISTOL_SCALE;
    public static final ForgeConfigSpec.DoubleValue SMOKE_SMG_SCALE;
    public static final ForgeConfigSpec.DoubleValue SMOKE_RIFLE_SCALE;
    public static final ForgeConfigSpec.DoubleValue SMOKE_SHOTGUN_SCALE;
    public static final ForgeConfigSpec.DoubleValue SMOKE_SNIPER_SCALE;
    public static final ForgeConfigSpec.DoubleValue SMOKE_MG_SCALE;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SMOKE_GUN_HEAVY;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SMOKE_AMMO_HEAVY;

    static {
        // One builder collects all sections. Each push opens a section and the matching pop closes
        // it, so an unbalanced pair would nest every later key under the wrong section.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.push("impact_overlay");
        IMPACT_OVERLAY_ENABLED = b.comment("Screen overlay when a bullet hits a block near you").define("enabled", true);
        IMPACT_OVERLAY_OPACITY = b.comment("Opacity of the impact overlay").defineInRange("opacity", 0.8, 0.0, 1.0);
        // Accepts any integer from 0 to 4; Forge's validation corrects a value in the file that
        // lies outside those bounds.
        IMPACT_OVERLAY_DEFAULT_MAX_STATE = b.comment("Highest state index a LOW impact may reach (0 or 1)").defineInRange("default_max_state", 1, 0, 4);
        IMPACT_OVERLAY_DEFAULT_RANGE = b.comment("Distance in blocks from an impact within which players get the overlay").defineInRange("default_range", 4.0, 0.0, 64.0);
        // Any text is stored as written, because define with a String default checks only the
        // type.
        IMPACT_OVERLAY_DEFAULT_INTENSITY = b.comment("Intensity of ammo without an override: LOW, MEDIUM or HARD").define("default_intensity", "LOW");
        // Each element has the form ammo_id=range,intensity. For example, an entry ending in
        // =8.0,HARD gives that ammo an 8-block range at HARD intensity.
        IMPACT_OVERLAY_AMMO_OVERRIDES = b.comment("Per ammo settings: \"ammo_id=range,intensity\"").defineList("ammo_overrides", List.of(), o -> o instanceof String);
        IMPACT_OVERLAY_AMMO_BLACKLIST = b.comment("Ammo ids that never cause the overlay").defineList("ammo_blacklist", List.of(), o -> o instanceof String);
        // Three key forms share this list: a plain block id, a #-prefixed tag, or regex: followed
        // by a pattern. Each form maps to a category name after the equals sign.
        IMPACT_OVERLAY_BLOCK_OVERRIDES = b.comment("Block categories: \"block_id=category\", \"#tag=category\" or \"regex:pattern=category\"").defineList("block_overrides", List.of(), o -> o instanceof String);
        b.pop();

        b.push("suppression");
        SUPPRESSION_ENABLED = b.comment("Suppression effects when bullets pass close to you").define("enabled", true);
        SUPPRESSION_DETECTION_RADIUS = b.comment("Distance in blocks from your eyes that counts as a near miss").defineInRange("detection_radius", 5.0, 0.0, 32.0);
        // At the defaults, three near misses of 0.15 each add up to the 0.45 max_level.
        SUPPRESSION_INTENSITY_PER_BULLET = b.comment("Suppression added by each near miss").defineInRange("intensity_per_bullet", 0.15, 0.0, 1.0);
        SUPPRESSION_ALLOW_SELF = b.comment("Whether your own bullets suppress you").define("allow_self", false);
        SUPPRESSION_MAX_LEVEL = b.comment("Highest suppression level").defineInRange("max_level", 0.45, 0.0, 1.0);
        SUPPRESSION_OVERLAY_OPACITY = b.comment("Opacity of the suppression vignette").defineInRange("overlay_opacity", 1.0, 0.0, 1.0);
        // The default 4 means 4 × 0.005 = 0.02 per tick, so a vignette at full 1.0 clears in 50
        // ticks.
        SUPPRESSION_FADE_SPEED = b.comment("Vignette fade per tick, in steps of 0.005").defineInRange("fade_speed", 4, 0, 100);
        SUPPRESSION_SHAKE_ENABLED = b.comment("Camera shake under suppression").define("shake_enabled", true);
        SUPPRESSION_SHAKE_MAX = b.comment("Highest camera shake").defineInRange("shake_max", 0.45, 0.0, 5.0);
        SUPPRESSION_BLUR_ENABLED = b.comment("Screen blur under suppression").define("blur_enabled", true);
        SUPPRESSION_BLUR_MAX_INTENSITY = b.comment("Highest blur intensity").defineInRange("blur_max_intensity", 0.5, 0.0, 1.0);
        // The default 5 means 0.025 per tick, so the blur's default 0.5 maximum clears in 20
        // ticks.
        SUPPRESSION_BLUR_FADE_SPEED = b.comment("Blur fade per tick, in steps of 0.005").defineInRange("blur_fade_speed", 5, 0, 100);
        SUPPRESSION_BLUR_OPACITY = b.comment("Strength of the blur shader").defineInRange("blur_opacity", 0.4, 0.0, 1.0);
        b.pop();

        b.push("low_health");
        LOW_HEALTH_ENABLED = b.comment("Ghosting, red tint and vignette at low health").define("enabled", true);
        LOW_HEALTH_THRESHOLD = b.comment("Health at or below which the effect starts").defineInRange("threshold", 6, 1, 20);
        // Counted in seconds, so the default 3.0 spans 60 ticks at 20 ticks per second.
        LOW_HEALTH_BURST_DURATION = b.comment("Seconds the ghosting lasts after taking damage").defineInRange("burst_duration", 3.0, 0.1, 30.0);
        LOW_HEALTH_DISTORTION = b.comment("Distortion strength").defineInRange("distortion", 0.8, 0.0, 1.0);
        LOW_HEALTH_RED_TINT = b.comment("Red tint strength").defineInRange("red_tint", 0.6, 0.0, 1.0);
        LOW_HEALTH_GHOST_STRENGTH = b.comment("Ghosting strength").defineInRange("ghost_strength", 0.6, 0.0, 1.0);
        LOW_HEALTH_VIGNETTE_ALPHA = b.comment("Opacity of the red vignette").defineInRange("vignette_alpha", 0.3, 0.0, 1.0);
        b.pop();

        b.push("damage_overlay");
        // Forge's validation corrects a stored name that is not ON or OFF.
        DAMAGE_OVERLAY_MODE = b.comment("Blood overlay on damage: ON or OFF").defineEnum("mode", Mode.ON);
        b.pop();

        b.push("muzzle_smoke");
        MUZZLE_SMOKE_ENABLED = b.comment("Smoke at the muzzle when you fire").define("enabled", true);
        // Only the dense layer has a speed entry; the soft layer has none.
        MUZZLE_SMOKE_SPEED = b.comment("Initial speed of the dense smoke").defineInRange("speed", 0.05, 0.0, 1.0);
        DENSE_ENABLED = b.comment("Dense smoke layer").define("dense_enabled", true);
        DENSE_OPACITY = b.comment("Opacity of the dense smoke").defineInRange("dense_opacity", 1.0, 0.0, 1.0);
        DENSE_SCALE = b.comment("Size of the dense smoke").defineInRange("dense_scale", 1.0, 0.0, 10.0);
        DENSE_PISTOL_SCALE = b.comment("Dense smoke size for pistols").defineInRange("dense_pistol_scale", 1.0, 0.0, 10.0);
        DENSE_SMG_SCALE = b.comment("Dense smoke size for SMGs").defineInRange("dense_smg_scale", 1.0, 0.0, 10.0);
        DENSE_RIFLE_SCALE = b.comment("Dense smoke size for rifles").defineInRange("dense_rifle_scale", 1.0, 0.0, 10.0);
        DENSE_SHOTGUN_SCALE = b.comment("Dense smoke size for shotguns").defineInRange("dense_shotgun_scale", 1.0, 0.0, 10.0);
        DENSE_SNIPER_SCALE = b.comment("Dense smoke size for sniper rifles").defineInRange("dense_sniper_scale", 1.0, 0.0, 10.0);
        DENSE_MG_SCALE = b.comment("Dense smoke size for machine guns").defineInRange("dense_mg_scale", 1.0, 0.0, 10.0);
        // An entry is an id, optionally followed by a comma and either an opacity number or the
        // word DEFAULT, such as gun_id,0.6 or just gun_id; the spec checks only that each element
        // is a string.
        DENSE_GUN_HEAVY = b.comment("Guns with heavy dense smoke: \"gun_id[,opacity|DEFAULT]\"").defineList("dense_gun_heavy", List.of(), o -> o instanceof String);
        DENSE_AMMO_HEAVY = b.comment("Ammo with heavy dense smoke: \"ammo_id[,opacity|DEFAULT]\"").defineList("dense_ammo_heavy", List.of(), o -> o instanceof String);
        SMOKE_ENABLED = b.comment("Extra soft smoke layer").define("smoke_enabled", true);
        SMOKE_OPACITY = b.comment("Opacity of the soft smoke").defineInRange("smoke_opacity", 1.0, 0.0, 1.0);
        SMOKE_SCALE = b.comment("Size of the soft smoke").defineInRange("smoke_scale", 1.0, 0.0, 10.0);
        SMOKE_PISTOL_SCALE = b.comment("Soft smoke size for pistols").defineInRange("smoke_pistol_scale", 1.0, 0.0, 10.0);
        SMOKE_SMG_SCALE = b.comment("Soft smoke size for SMGs").defineInRange("smoke_smg_scale", 1.0, 0.0, 10.0);
        SMOKE_RIFLE_SCALE = b.comment("Soft smoke size for rifles").defineInRange("smoke_rifle_scale", 1.0, 0.0, 10.0);
        SMOKE_SHOTGUN_SCALE = b.comment("Soft smoke size for shotguns").defineInRange("smoke_shotgun_scale", 1.0, 0.0, 10.0);
        SMOKE_SNIPER_SCALE = b.comment("Soft smoke size for sniper rifles").defineInRange("smoke_sniper_scale", 1.0, 0.0, 10.0);
        SMOKE_MG_SCALE = b.comment("Soft smoke size for machine guns").defineInRange("smoke_mg_scale", 1.0, 0.0, 10.0);
        // Same entry format as the dense heavy lists, applied to the soft layer.
        SMOKE_GUN_HEAVY = b.comment("Guns with heavy soft smoke: \"gun_id[,opacity|DEFAULT]\"").defineList("smoke_gun_heavy", List.of(), o -> o instanceof String);
        SMOKE_AMMO_HEAVY = b.comment("Ammo with heavy soft smoke: \"ammo_id[,opacity|DEFAULT]\"").defineList("smoke_ammo_heavy", List.of(), o -> o instanceof String);
        b.pop();

        SPEC = b.build();
    }
}
