/*
 * Spawns muzzle smoke for the local player's own shots on the client: each gun fire event yields
 * one muzzle position and up to two particles, a dense layer and an extra smoke layer, each with
 * its own velocity. Particle style and opacity come from config lists keyed by gun id, then ammo
 * id; size is a global scale times a per-type multiplier read from the gun index. In first person
 * the position is built from the camera and the muzzle offset held in
 * GunItemRendererWrapper.muzzleRenderOffset, so a usable offset must have been written there
 * before the shot. The last valid offset is kept in a static vector shared across shots. Aiming
 * through a high-zoom scope in first person suppresses both layers.
 */
package com.tacz.presence.client.handler;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.client.renderer.item.GunItemRendererWrapper;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.presence.config.PresenceConfig;
import com.tacz.presence.particle.ModParticles;
import com.tacz.presence.particle.options.SizeParticleOption;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * Spawns a soft smoke / smolder cloud at the gun muzzle flash point.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "tacz_presence")
public class MuzzleSmokeHandler {

    /**
     * Chooses the extra layer's particle type; HEAVY only when the gun or ammo id appears in a
     * smoke heavy list.
     */
    private enum SmokeStyle {
        SOFT,
        HEAVY
    }

    /**
     * OFF exists only for the dense layer and comes from the global dense switch, which makes the
     * handler skip that particle entirely.
     */
    private enum DenseStyle {
        SOFT,
        HEAVY,
        OFF
    }

    /**
     * The opacity is narrowed to float when it is passed to the particle option.
     */
    private record SmokeConfig(SmokeStyle style, double opacity) {
    }

    private record DenseSmokeConfig(DenseStyle style, double opacity) {
    }

    /**
     * Only static event handling; no instances are made.
     */
    private MuzzleSmokeHandler() {
    }

    @SubscribeEvent
    public static void onGunFire(GunFireEvent event) {
        // The event is seen on both logical sides, and particles only make sense on the client.
        if (event.getLogicalSide() != LogicalSide.CLIENT) {
            return;
        }
        // Reading the config can throw if it is not yet available; that is treated the same as
        // smoke being disabled.
        try {
            if (!PresenceConfig.MUZZLE_SMOKE_ENABLED.get()) {
                return;
            }
        } catch (Exception ignored) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) {
            return;
        }

        // Ensure it's our own gun
        if (event.getShooter() != player) {
            return;
        }

        // Selects camera-based or eye-based muzzle placement and also gates the scope check below.
        boolean firstPerson = mc.options.getCameraType().isFirstPerson();
        Vec3 forward = player.getViewVector(1.0F);
        // A near-zero view vector cannot be normalized into a usable direction.
        if (forward.lengthSqr() < 1.0E-6) {
            return;
        }
        Vec3 dir = forward.normalize();

        Vec3 upWorld = player.getUpVector(1.0F).normalize();
        // Right is forward × up; for example, facing +Z with up +Y gives (-1, 0, 0), which is the
        // player's right in this coordinate system.
        Vec3 rightDir = dir.cross(upWorld);
        // Guards the degenerate case where the cross product vanishes, using world +X so later
        // scaling still works.
        if (rightDir.lengthSqr() < 1.0E-6) {
            rightDir = new Vec3(1.0, 0.0, 0.0);
        } else {
            rightDir = rightDir.normalize();
        }

        HumanoidArm arm = player.getMainArm();
        // Sign that mirrors every sideways offset for left-handed players.
        int side = arm == HumanoidArm.RIGHT ? 1 : -1;

        Vec3 muzzle;
        // 粒子初速度由配置 MUZZLE_SMOKE_SPEED 决定
        double speed = PresenceConfig.MUZZLE_SMOKE_SPEED.get();

        ItemStack gunItem = event.getGunItemStack();
        ResourceLocation gunId = getGunId(gunItem);
        ResourceLocation ammoId = getAmmoId(gunItem);
        // Resolved once per shot from the config lists; gun entries take priority over ammo
        // entries.
        DenseSmokeConfig denseSmoke = resolveDenseSmokeConfig(gunId, ammoId);

        // 浓烟：按枪械档位配置缩放
        double denseTypeMult = getTypeMultiplier(gunItem,
                PresenceConfig.DENSE_PISTOL_SCALE, PresenceConfig.DENSE_SMG_SCALE,
                PresenceConfig.DENSE_RIFLE_SCALE, PresenceConfig.DENSE_SHOTGUN_SCALE,
                PresenceConfig.DENSE_SNIPER_SCALE, PresenceConfig.DENSE_MG_SCALE);
        // Example: a global dense scale of 1.0 and a rifle multiplier of 1.2 give 1.2, and the
        // particle size becomes 1.2 × 14.4 = 17.28.
        double denseScale = PresenceConfig.DENSE_SCALE.get() * denseTypeMult;
        boolean extraSmokeEnabled = PresenceConfig.SMOKE_ENABLED.get();
        double extraSmokeOpacity = PresenceConfig.SMOKE_OPACITY.get();

        // 烟雾（额外一层）：按枪械档位配置缩放
        double smokeTypeMult = getTypeMultiplier(gunItem,
                PresenceConfig.SMOKE_PISTOL_SCALE, PresenceConfig.SMOKE_SMG_SCALE,
                PresenceConfig.SMOKE_RIFLE_SCALE, PresenceConfig.SMOKE_SHOTGUN_SCALE,
                PresenceConfig.SMOKE_SNIPER_SCALE, PresenceConfig.SMOKE_MG_SCALE);
        double extraSmokeScale = PresenceConfig.SMOKE_SCALE.get() * smokeTypeMult;
        // The global SMOKE_OPACITY is the default, which a matching heavy-list entry can replace.
        SmokeConfig extraSmoke = resolveSmokeConfig(gunId, ammoId, extraSmokeOpacity);

        // 瞄准状态检测
        boolean isAiming = false;
        // Any failure while reading the operator's data leaves isAiming false, so the shot is
        // placed as hip fire.
        try {
            IGunOperator operator = IGunOperator.fromLivingEntity(player);
            if (operator != null) {
                var shooterData = operator.getDataHolder();
                if (shooterData != null) {
                    isAiming = shooterData.isAiming;
                }
            }
        } catch (Exception ignored) {
        }

        // Only first-person aiming is suppressed; third-person aiming with the same scope still
        // spawns smoke.
        if (firstPerson && isAiming) {
            ResourceLocation scopeId = getScopeId(gunItem);
            if (scopeId != null && isHighZoomScope(scopeId)) {
                return;
            }
        }

        // 生成位置：只从枪口刷新
        if (firstPerson) {
            Camera camera = mc.gameRenderer.getMainCamera();
            Vec3 camPos = camera.getPosition();

            // 直接用枪模渲染时写入的枪口偏移
            Vector3f muzzleOffset = GunItemRendererWrapper.muzzleRenderOffset;
            // A squared length below the threshold means the renderer has not supplied a usable
            // offset for this frame.
            boolean currentValid = muzzleOffset.x * muzzleOffset.x + muzzleOffset.y * muzzleOffset.y + muzzleOffset.z * muzzleOffset.z >= MIN_VALID_OFFSET_LEN_SQR;

            // 瞄准时如果本帧不可用，不发射
            if (isAiming && !currentValid) {
                return;
            }

            if (currentValid) {
                // Copies the components into the shared fallback vector, so later writes to the
                // renderer's vector do not alter it.
                lastValidFirstPersonOffset.set(muzzleOffset);
            }

            Vector3f activeOffset = currentValid ? muzzleOffset : lastValidFirstPersonOffset;
            // Once any valid offset has been cached, this stays true; it is false only before the
            // first valid offset is seen.
            boolean hasUsableOffset = activeOffset.x * activeOffset.x + activeOffset.y * activeOffset.y + activeOffset.z * activeOffset.z >= MIN_VALID_OFFSET_LEN_SQR;

            if (hasUsableOffset) {
                // offset 的 z 方向可能反转，取在视线方向上更靠前的候选点。
                Vec3 plusZ = camPos
                        .add(rightDir.scale(activeOffset.x))
                        .add(upWorld.scale(activeOffset.y))
                    .add(dir.scale(activeOffset.z));

                // Both candidates share the same right and up terms, so the comparison below
                // reduces to the sign of z: z = -0.5 picks minusZ, which places the point 0.5
                // ahead along the view.
                Vec3 minusZ = camPos
                        .add(rightDir.scale(activeOffset.x))
                        .add(upWorld.scale(activeOffset.y))
                    .add(dir.scale(-activeOffset.z));

                double plusAlign = plusZ.subtract(camPos).dot(dir);
                double minusAlign = minusZ.subtract(camPos).dot(dir);
                muzzle = plusAlign >= minusAlign ? plusZ : minusZ;

                // 第一人称兜底：如果枪口点离相机过近，强制推到前方。
                double minForward = isAiming ? 1.5 : 0.12;
                // Example: in hip fire, a point 0.1 ahead is under 0.12, so it is replaced by one
                // 0.30 ahead, shifted 0.07 toward the main arm and 0.03 down.
                double muzzleForward = muzzle.subtract(camPos).dot(dir);
                if (muzzleForward < minForward) {
                    muzzle = camPos
                            .add(dir.scale(minForward + 0.18))
                            .add(rightDir.scale(0.07 * side))
                        .add(upWorld.scale(-0.03));
                }

                // 瞄准时整体下移一点。
                if (isAiming) {
                    // Applied after the forward clamp, so even the clamped aiming point is lowered
                    // by 0.85.
                    muzzle = muzzle.add(upWorld.scale(-0.85));
                }
            } else {
                // 兜底：本帧与上次有效的 offset 都不可用时，用普通手持点
                muzzle = camPos
                        .add(dir.scale(0.55))
                        .add(rightDir.scale(0.20 * side))
                        .add(upWorld.scale(-0.13));
            }
        } else {
            // Third-person placement ignores the renderer offset and uses fixed offsets from the
            // eye.
            Vec3 eye = player.getEyePosition();
            // 第三人称不精确手持，只是粗匹配
            muzzle = eye
                    .add(dir.scale(0.42))
                    .add(rightDir.scale(0.26 * side))
                    .add(upWorld.scale(-0.18));
        }

        // 运动方向：主要向前，轻微上抬，加一点随机左右偏
        Vec3 velocityDense = dir.scale(speed)
                .add(upWorld.scale(0.016))
                .add(rightDir.scale((player.getRandom().nextDouble() - 0.5) * 0.01));

        // The extra layer mostly drifts sideways: with speed 0.1, forward is 0.002 while the
        // sideways push toward the main arm is a fixed 0.035.
        Vec3 velocityExtra = dir.scale(speed * 0.020D)
            .add(upWorld.scale(0.0018D))
            .add(rightDir.scale(0.035D * side));

        // Both layers start at the same muzzle point; only type, size, opacity and velocity
        // differ.
        if (denseSmoke.style() != DenseStyle.OFF) {
            // The dense size multiplier of 14.4 is six times the extra layer's 2.4, for equal
            // configured scales.
            var denseOption = new SizeParticleOption(
                    (denseSmoke.style() == DenseStyle.HEAVY) ? ModParticles.MUZZLE_DENSE_SMOKE_HEAVY.get() : ModParticles.MUZZLE_DENSE_SMOKE.get(),
                    (float) (denseScale * 14.4F),
                    (float) denseSmoke.opacity()
            );
            // The dense velocity carries full speed forward plus a random sideways jitter of at
            // most ±0.005.
            player.level().addParticle(
                    denseOption,
                    muzzle.x, muzzle.y, muzzle.z,
                    velocityDense.x, velocityDense.y, velocityDense.z
            );
        }

        // 额外烟雾层：可全局关闭
        if (extraSmokeEnabled) {
            // Skipped entirely when SMOKE_ENABLED is off, whatever the heavy lists say.
            var option = new SizeParticleOption(
                    (extraSmoke.style() == SmokeStyle.HEAVY) ? ModParticles.SOFT_SMOKE_HEAVY.get() : ModParticles.SOFT_SMOKE.get(),
                    (float) (extraSmokeScale * 2.4F),
                    (float) extraSmoke.opacity()
            );
            player.level().addParticle(
                option,
                muzzle.x, muzzle.y, muzzle.z,
                velocityExtra.x, velocityExtra.y, velocityExtra.z
            );
        }
    }

    // ========================================================================
    // Gun type detection & scaling helpers
    // ========================================================================

    /**
     * 通过 TimelessAPI 获取枪的类型名称（如 "pistol", "rifle"）。
     * 使用 try-catch 隔离第三方 API 调用，异常降级返回 null。
     *
     * @return 枪械类型字符串，无法获取时返回 null
     */
    private static String getGunType(ItemStack gunStack) {
        // Any exception or missing piece yields null, which makes getTypeMultiplier fall back to
        // 1.0.
        try {
            if (gunStack == null || gunStack.isEmpty()) {
                return null;
            }
            IGun iGun = IGun.getIGunOrNull(gunStack);
            if (iGun == null) {
                return null;
            }
            ResourceLocation gunId = iGun.getGunId(gunStack);
            if (gunId == null) {
                return null;
            }
            Optional<CommonGunIndex> index = TimelessAPI.getCommonGunIndex(gunId);
            if (index.isEmpty()) {
                return null;
            }
            // The type string is matched by the caller case-insensitively, so "Rifle" and "rifle"
            // are treated the same.
            return index.get().getPojo().getType();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 根据枪械类型返回对应缩放倍率。
     * 使用 TimelessAPI 返回的类型，无法获取或类型未知时返回 1.0（等于不缩放）。
     */
    private static double getTypeMultiplier(ItemStack gunStack,
            ForgeConfigSpec.DoubleValue pistolCfg,
            ForgeConfigSpec.DoubleValue smgCfg,
            ForgeConfigSpec.DoubleValue rifleCfg,
            ForgeConfigSpec.DoubleValue shotgunCfg,
            ForgeConfigSpec.DoubleValue sniperCfg,
            ForgeConfigSpec.DoubleValue mgCfg) {
        String type = getGunType(gunStack);
        if (type != null) {
            // Unknown type names, and a null type, leave the base scale unchanged with a
            // multiplier of 1.0.
            return switch (type.toLowerCase(Locale.ROOT)) {
                case "pistol"  -> pistolCfg.get();
                case "smg"     -> smgCfg.get();
                case "rifle"   -> rifleCfg.get();
                case "shotgun" -> shotgunCfg.get();
                case "sniper"  -> sniperCfg.get();
                case "mg"      -> mgCfg.get();
                default         -> 1.0;
            };
        }
        return 1.0;
    }

    /**
     * Null for empty stacks, non-gun items or failures; null then skips the gun-list lookups in
     * the resolvers.
     */
    private static ResourceLocation getGunId(ItemStack gunStack) {
        try {
            if (gunStack == null || gunStack.isEmpty()) return null;
            IGun iGun = IGun.getIGunOrNull(gunStack);
            if (iGun == null) return null;
            return iGun.getGunId(gunStack);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The ammo id comes from the gun's index data, not from the stack, so every stack of the same
     * gun yields the same ammo id.
     */
    private static ResourceLocation getAmmoId(ItemStack gunStack) {
        try {
            if (gunStack == null || gunStack.isEmpty()) return null;
            IGun iGun = IGun.getIGunOrNull(gunStack);
            if (iGun == null) return null;
            ResourceLocation gunId = iGun.getGunId(gunStack);
            if (gunId == null) return null;
            Optional<CommonGunIndex> index = TimelessAPI.getCommonGunIndex(gunId);
            if (index.isEmpty()) return null;
            return index.get().getGunData().getAmmoId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Order: disabled gives OFF with opacity 0; otherwise a gun-list match wins, then an ammo-list
     * match, then SOFT at the global dense opacity.
     */
    private static DenseSmokeConfig resolveDenseSmokeConfig(ResourceLocation gunId, ResourceLocation ammoId) {
        if (!PresenceConfig.DENSE_ENABLED.get()) {
            return new DenseSmokeConfig(DenseStyle.OFF, 0.0D);
        }

        double defaultOpacity = PresenceConfig.DENSE_OPACITY.get();

        if (gunId != null) {
            DenseSmokeConfig gunSpecific = parseHeavyForceEntry(
                    gunId,
                    PresenceConfig.DENSE_GUN_HEAVY.get(),
                    defaultOpacity
            );
            if (gunSpecific != null) {
                return gunSpecific;
            }
        }

        if (ammoId != null) {
            DenseSmokeConfig ammoSpecific = parseHeavyForceEntry(
                    ammoId,
                    PresenceConfig.DENSE_AMMO_HEAVY.get(),
                    defaultOpacity
            );
            if (ammoSpecific != null) {
                return ammoSpecific;
            }
        }

        return new DenseSmokeConfig(DenseStyle.SOFT, defaultOpacity);
    }

    /**
     * Unlike the dense resolver, this has no OFF result; the extra layer's on/off switch is
     * checked by the caller.
     */
    private static SmokeConfig resolveSmokeConfig(ResourceLocation gunId, ResourceLocation ammoId, double defaultOpacity) {
        if (gunId != null) {
            SmokeConfig gunSpecific = parseSmokeHeavyEntry(
                    gunId,
                    PresenceConfig.SMOKE_GUN_HEAVY.get(),
                    defaultOpacity
            );
            if (gunSpecific != null) {
                return gunSpecific;
            }
        }

        if (ammoId != null) {
            SmokeConfig ammoSpecific = parseSmokeHeavyEntry(
                    ammoId,
                    PresenceConfig.SMOKE_AMMO_HEAVY.get(),
                    defaultOpacity
            );
            if (ammoSpecific != null) {
                return ammoSpecific;
            }
        }

        return new SmokeConfig(SmokeStyle.SOFT, defaultOpacity);
    }

    /**
     * Entries have the form "id[,opacity]": "modid:ak,0.6" gives HEAVY at 0.6, "modid:ak,default"
     * or a bad value gives the default, and the first matching entry wins.
     */
    private static SmokeConfig parseSmokeHeavyEntry(ResourceLocation id, List<? extends String> entries, double defaultOpacity) {
        String key = id.toString().toLowerCase(Locale.ROOT);
        for (String entry : entries) {
            if (entry == null || entry.isBlank()) {
                continue;
            }
            String[] parts = entry.split(",");
            if (parts.length < 1) {
                continue;
            }
            String entryKey = parts[0].trim().toLowerCase(Locale.ROOT);
            if (!key.equals(entryKey)) {
                continue;
            }
            // Any parts after the second are ignored.
            double opacity = parts.length >= 2 ? parseValueOrDefault(parts[1], defaultOpacity, defaultOpacity) : defaultOpacity;
            return new SmokeConfig(SmokeStyle.HEAVY, opacity);
        }
        return null;
    }

    /**
     * Same entry format and first-match rule as parseSmokeHeavyEntry, producing the dense layer's
     * HEAVY style.
     */
    private static DenseSmokeConfig parseHeavyForceEntry(ResourceLocation id, List<? extends String> entries, double defaultOpacity) {
        String key = id.toString().toLowerCase(Locale.ROOT);
        for (String entry : entries) {
            if (entry == null || entry.isBlank()) {
                continue;
            }
            String[] parts = entry.split(",");
            if (parts.length < 1) {
                continue;
            }
            String entryKey = parts[0].trim().toLowerCase(Locale.ROOT);
            if (!key.equals(entryKey)) {
                continue;
            }
            double opacity = parts.length >= 2 ? parseValueOrDefault(parts[1], defaultOpacity, defaultOpacity) : defaultOpacity;
            return new DenseSmokeConfig(DenseStyle.HEAVY, opacity);
        }
        return null;
    }

    /**
     * Zero, negative, NaN and non-numeric input all return the fallback, since only values
     * strictly greater than zero pass.
     */
    private static double parsePositiveDouble(String raw, double fallback) {
        try {
            double value = Double.parseDouble(raw.trim());
            return value > 0.0D ? value : fallback;
        } catch (Exception ignored) {
            return fallback;
        }
    }

    /**
     * The "default" keyword is matched case-insensitively; both callers pass the same value as
     * fallback and default.
     */
    private static double parseValueOrDefault(String raw, double fallback, double defaultValue) {
        if (raw == null) {
            return fallback;
        }
        String trimmed = raw.trim().toUpperCase(Locale.ROOT);
        if ("DEFAULT".equals(trimmed)) {
            return defaultValue;
        }
        return parsePositiveDouble(raw, fallback);
    }

    /**
     * Null when no scope is fitted or the lookup fails, which lets the shot go ahead in first
     * person.
     */
    private static ResourceLocation getScopeId(ItemStack gunStack) {
        try {
            if (gunStack == null || gunStack.isEmpty()) return null;
            IGun iGun = IGun.getIGunOrNull(gunStack);
            if (iGun == null) return null;
            return iGun.getAttachmentId(gunStack, AttachmentType.SCOPE);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A heuristic on path substrings where order matters: low-zoom markers are checked first, so
     * "acog_4x" is high zoom, while "scope_red_dot" is not because "red_dot" matches before
     * "scope". Paths with no marker count as low zoom.
     */
    private static boolean isHighZoomScope(ResourceLocation scopeId) {
        String path = scopeId.getPath().toLowerCase(Locale.ROOT);
        if (path.contains("red_dot") || path.contains("reddot") || path.contains("holo")
                || path.contains("reflex") || path.contains("1x")
                || path.contains("eotech") || path.contains("kobra")
                || path.contains("coyote")) {
            return false;
        }
        if (path.contains("8x") || path.contains("6x") || path.contains("4x") || path.contains("3x")
                || path.contains("lpvo") || path.contains("acog") || path.contains("sniper")) {
            return true;
        }
        if (path.contains("1_6") || path.contains("1-6") || path.contains("2_10") || path.contains("3_9")) {
            return true;
        }
        if (path.contains("scope")) {
            return true;
        }
        return false;
    }

    // ========================================================================
    // 第一人称枪口 offset 有效性
    // ========================================================================

    /** offset 向量平方长度的最小阈值（低于此值视为"不可用"） */
    private static final float MIN_VALID_OFFSET_LEN_SQR = 1.0E-5F;

    /** 最近一次有效的第一人称枪口 offset，用于本帧无效时的兜底。 */
    private static final Vector3f lastValidFirstPersonOffset = new Vector3f();

}
