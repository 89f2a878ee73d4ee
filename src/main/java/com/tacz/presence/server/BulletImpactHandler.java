/*
 * Tracks kinetic bullets on the server from the moment they join a level and, on each server tick,
 * uses their positions for two effects: suppression packets to players a bullet's path passes
 * near, and impact packets to players near where a bullet vanished. onEntityJoinLevel fills the
 * tracked map, and onServerTick walks it, shifting each entry's positions or, once the entity is
 * gone, running processImpact and a last suppression check before removing it. Parsed config lists
 * stay cached in static fields until invalidateConfigCache clears them, and suppressionCounted
 * stops a bullet from suppressing the same player twice.
 */
package com.tacz.presence.server;

import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.presence.TaczPresence;
import com.tacz.presence.config.PresenceConfig;
import com.tacz.presence.network.BulletImpactPacket;
import com.tacz.presence.network.PresenceNetwork;
import com.tacz.presence.network.SuppressionPacket;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.PatternSyntaxException;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.tags.ITagManager;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Handlers are static and registered for the tacz_presence mod id; the maps below are shared by
 * every server level.
 */
@Mod.EventBusSubscriber(modid = "tacz_presence")
public class BulletImpactHandler {

    /**
     * pos is the latest known position and prevPos the one from the tick before; ownerId is -1
     * when the bullet had no owner when it joined.
     */
    private record TrackedBullet(Vec3 pos, Vec3 prevPos, Vec3 velocity, ResourceLocation ammoId, ResourceKey<Level> dimension, int ownerId) {
    }

    /**
     * Keyed by bullet entity id; an entry lives until its entity can no longer be found or
     * housekeeping wipes the map.
     */
    private static final Map<Integer, TrackedBullet> tracked = new ConcurrentHashMap<>();

    /**
     * Counts only ticks that get past the early returns in onServerTick; every 200 of them the
     * housekeeping block runs.
     */
    private static int cleanupTimer = 0;

    // parsed config caches (cleared by invalidateConfigCache)
    private static Map<String, AmmoSettings> parsedAmmoConfig = null;
    private static Set<String> parsedBlacklist = null;
    private static Map<String, String> parsedBlockOverrides = null;

    /**
     * The next calls to getBlacklist, getAmmoConfigMap and getBlockOverrides then rebuild their
     * data from the current config lists.
     */
    public static void invalidateConfigCache() {
        parsedAmmoConfig = null;
        parsedBlacklist = null;
        parsedBlockOverrides = null;
    }

    // per player id: ids of bullets that already triggered suppression
    private static final Map<Integer, Set<Integer>> suppressionCounted = new HashMap<>();

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof EntityKineticBullet bullet)) return;
        // -1 marks an unknown owner, which checkSuppressionForTrajectory handles with a distance
        // test instead of an id match.
        int ownerId = -1;
        if(bullet.m_19749_() != null)
            ownerId = bullet.m_19749_().m_19879_();

        Vec3 pos = bullet.m_20182_();
        // pos and prevPos start equal, so if the bullet vanishes before its first tracked tick,
        // the final suppression segment runs from the join position to one velocity step beyond
        // it.
        tracked.put(bullet.m_19879_(), new TrackedBullet(pos, pos, bullet.m_20184_(), bullet.getAmmoId(), event.getLevel().m_46472_(), ownerId));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Work happens once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;

        boolean impactEnabled;
        boolean suppressionEnabled = false;
        float suppressionRadius = 5.0f;
        float suppressionIntensity = 0.15f;

        // If the impact flag cannot be read, the whole tick is skipped, cleanup included; a failed
        // read of the suppression settings instead leaves suppression off and keeps the defaults
        // above.
        try {
            impactEnabled = PresenceConfig.IMPACT_OVERLAY_ENABLED.get();
        } catch (Exception e) {
            return;
        }

        try {
            suppressionEnabled = PresenceConfig.SUPPRESSION_ENABLED.get();
            suppressionRadius = PresenceConfig.SUPPRESSION_DETECTION_RADIUS.get().floatValue();
            suppressionIntensity = PresenceConfig.SUPPRESSION_INTENSITY_PER_BULLET.get().floatValue();
        } catch (Exception ignored) {
        }

        // While both effects are off, bullets are dropped every tick, so turning an effect on
        // later only covers bullets that join after that.
        if (!impactEnabled && !suppressionEnabled) {
            tracked.clear();
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        Iterator<Map.Entry<Integer, TrackedBullet>> it = tracked.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, TrackedBullet> entry = it.next();
            int bulletId = entry.getKey();
            TrackedBullet data = entry.getValue();

            // An entry whose dimension has no ServerLevel is dropped with no impact or suppression
            // check.
            ServerLevel level = server.m_129880_(data.dimension);
            if (level == null) {
                it.remove();
                continue;
            }

            Entity entity = level.m_6815_(bulletId);
            if (entity == null || entity.m_213877_()) {
                // bullet is gone: treat as impact
                if (impactEnabled) {
                    processImpact(level, data);
                }
                // suppression: check the final segment, extrapolated one tick past the last known position
                if (suppressionEnabled) {
                    // The final segment runs from prevPos to pos plus one velocity step, covering
                    // the last tracked move and the one made before removal. With prevPos x=0, pos
                    // x=3 and velocity x=3, it spans x=0 to x=6.
                    Vec3 extrapolatedEnd = data.pos.m_82549_(data.velocity);
                    TrackedBullet finalSegment = new TrackedBullet(extrapolatedEnd, data.prevPos, data.velocity, data.ammoId, data.dimension, data.ownerId);
                    checkSuppressionForTrajectory(level, finalSegment, bulletId, suppressionRadius, suppressionIntensity);
                }
                it.remove();
                continue;
            }
            // A non-bullet entity found under this id leaves the old entry as it was and unchecked
            // for this tick.
            if (!(entity instanceof EntityKineticBullet bullet)) continue;

            Vec3 newPos = bullet.m_20182_();

            // suppression: check trajectory segment prevPos→newPos against nearby players
            if (suppressionEnabled) {
                // The segment runs from the stored pos to the new position; the record's prevPos
                // slot carries the segment start.
                TrackedBullet segmentData = new TrackedBullet(newPos, data.pos, bullet.m_20184_(), data.ammoId, data.dimension, data.ownerId);
                checkSuppressionForTrajectory(level, segmentData, bulletId, suppressionRadius, suppressionIntensity);
            }

            // Shifts the window so the old pos becomes prevPos; the velocity is refreshed because
            // the final-segment extrapolation uses it.
            entry.setValue(new TrackedBullet(newPos, data.pos, bullet.m_20184_(), data.ammoId, data.dimension, data.ownerId));
        }

        cleanupTimer++;
        if (cleanupTimer >= 200) {
            cleanupTimer = 0;
            // With more than 1000 entries the map is wiped entirely, so bullets still in flight
            // get no impact and no further suppression checks.
            if (tracked.size() > 1000) tracked.clear();
            if (server != null) {
                Set<Integer> online = new HashSet<>();
                for (ServerPlayer p : server.m_6846_().m_11314_())
                    online.add(p.m_19879_());
                // Removes the sets of players no longer in the player list and empties any set
                // over 500 ids, after which those bullets can count again for that player.
                suppressionCounted.keySet().removeIf(id -> !online.contains(id));
                for (Set<Integer> set : suppressionCounted.values())
                    if (set.size() > 500) set.clear();
            }
        }
    }

    /**
     * Each player in the level for whom m_21224_ is false is tested against the segment
     * prevPos→pos. Within radius, the player gets one SuppressionPacket and the bullet id goes
     * into their counted set, so each bullet reaches each player at most once.
     */
    private static void checkSuppressionForTrajectory(ServerLevel level, TrackedBullet data, int bulletId, float radius, float intensity) {
        Vec3 segStart = data.prevPos;
        Vec3 segEnd = data.pos;
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_21224_()) continue;
            int playerId = player.m_19879_();
            // skip the shooter unless self-suppression is allowed
            boolean allowSelf = false;
            // The setting is read again for every player; if the read fails, self-suppression
            // stays off.
            try {
                allowSelf = PresenceConfig.SUPPRESSION_ALLOW_SELF.get();
            } catch (Exception ignored) {
            }
            if (!allowSelf && data.ownerId == playerId) {
                continue;
            }
            // With no owner id, a player whose m_146892_ point lies within 1.5 of the segment
            // start is skipped instead of being matched by id.
            if (!allowSelf && data.ownerId < 0 && segStart.m_82554_(player.m_146892_()) < 1.5)
                continue; // unknown owner safety

            Vec3 playerPos = player.m_146892_();
            // quick reject: closest endpoint to player is too far
            double quickDist = Math.min(segStart.m_82554_(playerPos), segEnd.m_82554_(playerPos));
            // Every point on the segment is within one segment length of an endpoint, so if the
            // nearer endpoint is farther than radius plus length, the segment cannot come within
            // radius; 2 is added as margin. With radius 5, length 3 and nearest endpoint 11 away,
            // 11 > 10 rejects it.
            if (quickDist > radius + segStart.m_82554_(segEnd) + 2.0) continue;

            // The player's set is created on first contact, even when the exact distance test
            // below then fails.
            Set<Integer> counted = suppressionCounted.computeIfAbsent(playerId, k -> new HashSet<>());
            if (counted.contains(bulletId)) continue;

            double dist = closestDistanceToSegment(playerPos, segStart, segEnd);
            if (dist <= radius) {
                counted.add(bulletId);
                TaczPresence.LOGGER.info("TACZ Suppression: Bullet {} passed {}m from player {} — sending packet (intensity={})",
                        bulletId, String.format("%.2f", dist), player.m_7755_().getString(), intensity);
                PresenceNetwork.sendToPlayer(player, new SuppressionPacket(intensity));
            }
        }
    }

    /** closest distance from point p to line segment a-b */
    private static double closestDistanceToSegment(Vec3 p, Vec3 a, Vec3 b) {
        Vec3 ab = b.m_82546_(a);
        double lenSq = ab.m_82556_();
        // A squared length under 1e-4 (a segment under 0.01 long) is treated as a single point,
        // which also avoids dividing by a near-zero lenSq.
        if (lenSq < 1e-4) return p.m_82554_(a);
        // t is p's projection onto ab as a fraction of its length, clamped to [0,1] so the nearest
        // point stays on the segment. With a=(0,0,0), b=(10,0,0) and p=(4,3,0): t=0.4, closest
        // point (4,0,0), distance 3. For p=(-2,1,0), t clamps to 0 and the distance is measured to
        // a.
        double t = Math.max(0, Math.min(1, p.m_82546_(a).m_82526_(ab) / lenSq));
        Vec3 closest = a.m_82549_(ab.m_82490_(t));
        return p.m_82554_(closest);
    }

    /**
     * Finds the block a vanished bullet hit and the impact point, then sends a BulletImpactPacket
     * with the block's category and the ammo's intensity to every player within the ammo's range.
     * It returns without sending when no block qualifies or the ammo is blacklisted.
     */
    private static void processImpact(ServerLevel level, TrackedBullet data) {
        Vec3 pos = data.pos;
        // Near-zero velocity gives the zero vector, which skips the raycast and goes straight to
        // the fallback search.
        Vec3 direction = data.velocity.m_82553_() > 0.001 ? data.velocity.m_82541_() : Vec3.f_82478_;
        // The ray reaches 2 units along the unit direction from the last tracked position.
        Vec3 rayEnd = pos.m_82549_(direction.m_82490_(2.0));

        BlockState hitBlock = null;
        BlockPos hitBlockPos = null;
        Vec3 impactPos = pos;

        // raycast a short distance along the flight direction
        if (direction.m_82556_() > 0.0001) {
            BlockHitResult hitResult = level.m_45547_(new ClipContext(
                    pos, rayEnd,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    null
            ));
            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                hitBlockPos = hitResult.m_82425_();
                hitBlock = level.m_8055_(hitBlockPos);
                impactPos = hitResult.m_82450_();
            }
        }

        // fall back to the block at the last position or the nearest full neighbour
        if (hitBlock == null || hitBlock.m_60795_()) {
            // The fallback takes the block containing pos when it passes both the m_60795_ and
            // m_60804_ tests. Otherwise it takes, among the six face neighbours that pass them,
            // the one whose centre is nearest pos. impactPos stays at pos in both cases.
            BlockPos center = BlockPos.m_274446_(pos);
            BlockState centerState = level.m_8055_(center);
            if (!centerState.m_60795_() && centerState.m_60804_(level, center)) {
                hitBlock = centerState;
                hitBlockPos = center;
            } else {
                BlockPos[] neighbors = {
                    center.m_7495_(), center.m_122012_(), center.m_122019_(),
                    center.m_122029_(), center.m_122024_(), center.m_7494_()
                };
                double minDist = Double.MAX_VALUE;
                for (BlockPos bp : neighbors) {
                    BlockState s = level.m_8055_(bp);
                    if (s.m_60795_() || !s.m_60804_(level, bp)) continue;
                    // Squared distance is enough to pick the minimum; because of the strict
                    // comparison, a tie keeps the neighbour that comes earlier in the array.
                    double dist = bp.m_252807_().m_82557_(pos);
                    if (dist < minDist) {
                        minDist = dist;
                        hitBlock = s;
                        hitBlockPos = bp;
                    }
                }
            }
        }

        if (hitBlock == null || hitBlock.m_60795_()) return;

        String category = getMaterialCategory(hitBlock, hitBlockPos, level);

        if (isAmmoBlacklisted(data.ammoId)) return;

        AmmoSettings ammoConfig = getAmmoConfig(data.ammoId);
        float range = ammoConfig.range;
        String intensity = ammoConfig.intensity;

        Vec3 finalImpactPos = impactPos;
        // Range is measured from each player's m_20182_ position. The copy into finalImpactPos is
        // needed because impactPos is reassigned, and the lambda may only capture an effectively
        // final variable.
        for (ServerPlayer player : level.m_8795_(p -> p.m_20182_().m_82554_(finalImpactPos) <= range)) {
            PresenceNetwork.sendToPlayer(player, new BulletImpactPacket(category, intensity));
        }
    }

    /**
     * Lookup order is the exact block id in the overrides, then "#" tag keys and "regex:" keys in
     * config order, then the SoundType mapping; the first match wins.
     */
    private static String getMaterialCategory(BlockState state, BlockPos pos, Level level) {
        String blockId = ForgeRegistries.BLOCKS.getKey(state.m_60734_()).toString();

        // check manual block overrides first
        Map<String, String> overrides = getBlockOverrides();
        if (overrides.containsKey(blockId)) {
            return overrides.get(blockId);
        }

        // check tag-based ("#namespace:tag") and "regex:" overrides
        for (Map.Entry<String, String> entry : overrides.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith("#")) {
                // An entry whose key does not yield a ResourceLocation here is skipped.
                ResourceLocation tagId = ResourceLocation.m_135820_(key.substring(1));
                if (tagId != null) {
                    ITagManager<Block> tagManager = ForgeRegistries.BLOCKS.tags();
                    if (tagManager != null) {
                        TagKey<Block> tagKey = TagKey.m_203882_(Registries.f_256747_, tagId);
                        if (state.m_204336_(tagKey)) return entry.getValue();
                    }
                }
            } else if (key.startsWith("regex:")) {
                String pattern = key.substring(6);
                // The pattern must match the entire id, for example "regex:.*_planks". An invalid
                // pattern matches nothing.
                try {
                    if (blockId.matches(pattern)) return entry.getValue();
                } catch (PatternSyntaxException ignored) {
                }
            }
        }

        // use SoundType for universal material detection
        return categoryFromSoundType(state.m_60827_());
    }

    private static String categoryFromSoundType(SoundType soundType) {
        // SoundTypes are compared by identity against fixed constants, and three separate branches
        // all give "stone"; any SoundType not listed ends at the final "dirt".
        if (soundType == SoundType.f_56740_ || soundType == SoundType.f_56739_
         || soundType == SoundType.f_154672_ || soundType == SoundType.f_222469_ || soundType == SoundType.f_222468_
         || soundType == SoundType.f_154669_ || soundType == SoundType.f_154668_)
            return "dirt";
        if (soundType == SoundType.f_56746_)
            return "sand";
        if (soundType == SoundType.f_56747_ || soundType == SoundType.f_154681_)
            return "snow";
        if (soundType == SoundType.f_56742_ || soundType == SoundType.f_154677_
         || soundType == SoundType.f_56720_ || soundType == SoundType.f_56718_ || soundType == SoundType.f_56721_
         || soundType == SoundType.f_154660_ || soundType == SoundType.f_154661_ || soundType == SoundType.f_154659_)
            return "stone";
        if (soundType == SoundType.f_56736_ || soundType == SoundType.f_271497_
         || soundType == SoundType.f_243772_ || soundType == SoundType.f_244244_)
            return "wood";
        if (soundType == SoundType.f_56743_ || soundType == SoundType.f_154663_
         || soundType == SoundType.f_56749_ || soundType == SoundType.f_56728_ || soundType == SoundType.f_56762_)
            return "stone";
        if (soundType == SoundType.f_56744_ || soundType == SoundType.f_154654_)
            return "stone";
        return "dirt";
    }

    private static boolean isAmmoBlacklisted(ResourceLocation ammoId) {
        // A null ammo id is never blacklisted.
        if (ammoId == null) return false;
        Set<String> blacklist = getBlacklist();
        return blacklist.contains(ammoId.toString());
    }

    private static Set<String> getBlacklist() {
        // The set is built once, with entries trimmed; if reading the list throws, the empty or
        // partial set is still cached until invalidateConfigCache.
        if (parsedBlacklist != null) return parsedBlacklist;
        parsedBlacklist = new HashSet<>();
        try {
            List<? extends String> list = PresenceConfig.IMPACT_OVERLAY_AMMO_BLACKLIST.get();
            for (String entry : list) {
                parsedBlacklist.add(entry.trim());
            }
        } catch (Exception ignored) {
        }
        return parsedBlacklist;
    }

    /**
     * range is the distance from the impact point within which players get the packet; intensity
     * goes into BulletImpactPacket unchanged.
     */
    private record AmmoSettings(float range, String intensity) {
    }

    private static AmmoSettings getAmmoConfig(ResourceLocation ammoId) {
        // Defaults are read on every call, so ammo without an override follows a changed default
        // at once, while parsed override entries keep the defaults they were filled with.
        float defaultRange = PresenceConfig.IMPACT_OVERLAY_DEFAULT_RANGE.get().floatValue();
        String defaultIntensity = PresenceConfig.IMPACT_OVERLAY_DEFAULT_INTENSITY.get();
        if (ammoId == null) return new AmmoSettings(defaultRange, defaultIntensity);
        Map<String, AmmoSettings> config = getAmmoConfigMap();
        String key = ammoId.toString();
        if (config.containsKey(key)) return config.get(key);
        return new AmmoSettings(defaultRange, defaultIntensity);
    }

    private static Map<String, AmmoSettings> getAmmoConfigMap() {
        if (parsedAmmoConfig != null) return parsedAmmoConfig;
        parsedAmmoConfig = new HashMap<>();
        float defRange = PresenceConfig.IMPACT_OVERLAY_DEFAULT_RANGE.get().floatValue();
        String defIntensity = PresenceConfig.IMPACT_OVERLAY_DEFAULT_INTENSITY.get();
        try {
            List<? extends String> overrides = PresenceConfig.IMPACT_OVERLAY_AMMO_OVERRIDES.get();
            for (String entry : overrides) {
                // The entry format is ammoId=range[,intensity]. For example, "a:b=8,high" gives
                // range 8 and intensity "HIGH", and "a:b=8" keeps the default intensity. Entries
                // without '=' are skipped.
                String[] parts = entry.split("=", 2);
                if (parts.length != 2) continue;
                String ammoKey = parts[0].trim();
                String[] vals = parts[1].split(",", 2);
                float range = defRange;
                String intensity = defIntensity;
                // An unparsable range keeps the default range and, because the exception also
                // skips the intensity line, the default intensity as well; the entry is still
                // stored.
                try {
                    if (vals.length >= 1) range = Float.parseFloat(vals[0].trim());
                    if (vals.length >= 2) intensity = vals[1].trim().toUpperCase(Locale.ROOT);
                } catch (NumberFormatException ignored) {
                }
                parsedAmmoConfig.put(ammoKey, new AmmoSettings(range, intensity));
            }
        } catch (Exception ignored) {
        }
        return parsedAmmoConfig;
    }

    private static Map<String, String> getBlockOverrides() {
        if (parsedBlockOverrides != null) return parsedBlockOverrides;
        // Insertion order is kept because it decides which tag or regex entry wins in
        // getMaterialCategory.
        parsedBlockOverrides = new LinkedHashMap<>();
        try {
            List<? extends String> overrides = PresenceConfig.IMPACT_OVERLAY_BLOCK_OVERRIDES.get();
            for (String entry : overrides) {
                String[] parts = entry.split("=", 2);
                if (parts.length != 2) continue;
                // The format is key=category; a repeated key keeps its last value but stays at its
                // first position in the map.
                parsedBlockOverrides.put(parts[0].trim(), parts[1].trim());
            }
        } catch (Exception ignored) {
        }
        return parsedBlockOverrides;
    }
}
