/*
 * Tests the server-side bullet impact detection and the client stone overlay it triggers. A 5.56
 * bullet from a shooter far along -x flies toward a block at (5,65,0), and the server runs eight
 * ticks. The BulletImpactPacket sends logged on CHANNEL are then compared against expected Sent
 * records holding the receiver, the category and the intensity. Config overrides and the blacklist
 * change the category, intensity and receivers. Later tests cover the fallback block search and
 * the overlay textures and alpha on the local player's frames.
 */
package com.tacz.presence.server;

import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.presence.TestGame;
import com.tacz.presence.config.PresenceConfig;
import com.tacz.presence.network.BulletImpactPacket;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.simple.SimpleChannel.Sent;
import org.junit.jupiter.api.*;
import standin.Frame;
import standin.IntegratedGame;

import static com.tacz.presence.network.PresenceNetwork.CHANNEL;

class BulletImpactTest {
    /**
     * T is the shared path prefix of the stone overlay textures. The first stage ends in ".png"
     * and the next in "_2.png".
     */
    static final String T = "tacz_presence:textures/gui/stone/stone_overlay", AMMO = "tacz:556x45";
    IntegratedGame game;
    ServerPlayer shooter;

    @BeforeEach
    void setUp() {
        game = TestGame.fresh();
        // The local player stands at x 2 near the target, while the shooter is placed at x -20 on
        // the bullet's line.
        game.moveTo(2, 64, 0, -90, 0);
        shooter = game.addPlayer("Shooter");
        shooter.setPos(-20, 64, 1);
    }

    void put(int x, int y, int z, Block b) {
        game.level().setBlockAndUpdate(new BlockPos(x, y, z), b.m_49966_());
    }

    EntityKineticBullet fire(String ammo, Vec3 pos, Vec3 v) {
        CHANNEL.sent.clear();
        EntityKineticBullet b = new EntityKineticBullet(game.level(), shooter, new ResourceLocation(ammo), pos, v);
        game.level().addFreshEntity(b);
        return b;
    }

    /**
     * Runs eight server ticks and keeps only the sends whose message is a BulletImpactPacket.
     */
    List<Sent> impacts() {
        for (int i = 0; i < 8; i++) game.tickServer();
        return CHANNEL.sent.stream().filter(s -> s.message() instanceof BulletImpactPacket).toList();
    }

    // bullet from -19.5 at 4/tick: last position x=4.5, block at (5,65,0)
    List<Sent> shoot(Block b, String ammo) {
        // Clears every block so the target from the previous shot cannot take the hit.
        game.level().blocks.clear();
        put(5, 65, 0, b);
        fire(ammo, new Vec3(-19.5, 65.5, 0.8), new Vec3(4, 0, 0));
        return impacts();
    }

    String cat(List<Sent> s) {
        assertEquals(1, s.size());
        return ((BulletImpactPacket) s.get(0).message()).category();
    }

    Sent sent(ServerPlayer p, String intensity) {
        // Builds the expected record for a stone impact. Its flag is true only for the game's own
        // server player.
        return new Sent(p, new BulletImpactPacket("stone", intensity), p == game.serverPlayer());
    }

    List<Frame.Blit> stone(Frame f) {
        return f.blits.stream().filter(b -> b.texture().startsWith(T)).toList();
    }

    List<String> textures(Frame f) {
        return stone(f).stream().map(Frame.Blit::texture).toList();
    }

    @Test
    void bulletImpactOverlay() {
        // Far, at (9,64,5), gets no packet with the default settings, so only the local player
        // receives LOW.
        game.addPlayer("Far").setPos(9, 64, 5);
        assertEquals(List.of(sent(game.serverPlayer(), "LOW")), shoot(STONE, AMMO));
        game.tickClient();
        List<Frame.Blit> b = stone(game.renderFrame());
        assertEquals(List.of(T + ".png"), b.stream().map(Frame.Blit::texture).toList());
        // The first overlay stage is drawn at alpha 0.8.
        assertEquals(0.8f, b.get(0).color()[3], 1e-5);
    }

    @Test
    void categoryFromBlockOverrides() {
        // The exact id entry for stone wins over the earlier regex that also matches it, so stone
        // maps to snow, not wood. Planks map to sand through their tag, and snow_block maps to
        // wood through the regex. The bad regex "[" and "junk" do not stop the other entries, and
        // iron matches nothing and keeps stone.
        TestGame.set(PresenceConfig.IMPACT_OVERLAY_BLOCK_OVERRIDES, List.of("regex:[=dirt", "regex:minecraft:s.*=wood",
                "#minecraft:snow=dirt", "minecraft:stone=snow", "#minecraft:planks=sand", "junk"));
        assertEquals("snow", cat(shoot(STONE, AMMO)));
        assertEquals("sand", cat(shoot(OAK_PLANKS, AMMO)));
        assertEquals("wood", cat(shoot(SNOW_BLOCK, AMMO)));
        assertEquals("stone", cat(shoot(IRON_BLOCK, AMMO)));
    }

    @Test
    void categoryFromSoundTypes() {
        // With no overrides the category comes from the block's sound, and both glass and iron
        // fall into stone.
        Map.of(STONE, "stone", SAND, "sand", SNOW_BLOCK, "snow", OAK_PLANKS, "wood", IRON_BLOCK, "stone",
                GLASS, "stone", DIRT, "dirt").forEach((b, c) -> assertEquals(c, cat(shoot(b, AMMO)), b.toString()));
    }

    @Test
    void ammoOverridesAndBlacklist() {
        // "hard" is accepted in lower case as HARD, and the "10,hard" entry also reaches Mid,
        // about 7 blocks from the block. The "x" in the bad entry makes it ignored, leaving LOW.
        // The banned ammo sends nothing.
        TestGame.set(PresenceConfig.IMPACT_OVERLAY_AMMO_OVERRIDES, List.of("tacz:heavy=10,hard", "tacz:bad=x,HARD"));
        TestGame.set(PresenceConfig.IMPACT_OVERLAY_AMMO_BLACKLIST, List.of("tacz:banned"));
        ServerPlayer mid = game.addPlayer("Mid");
        mid.setPos(5, 64, 7);
        assertEquals(List.of(sent(game.serverPlayer(), "HARD"), sent(mid, "HARD")), shoot(STONE, "tacz:heavy"));
        assertEquals(List.of(sent(game.serverPlayer(), "LOW")), shoot(STONE, "tacz:bad"));
        assertEquals(List.of(), shoot(STONE, "tacz:banned"));
    }

    @Test
    void fallbackSearchWhenRaycastMisses() {
        // A bullet that never moves, sitting inside sand, still reports sand.
        game.moveTo(3, 64, 0, 0, 0);
        Vec3 still = new Vec3(0, 0, 0);
        put(5, 65, 0, SAND);
        fire(AMMO, new Vec3(5.5, 65.5, 0.5), still);
        assertEquals("sand", cat(impacts()));
        game.level().blocks.clear();
        put(4, 64, 0, GLASS);
        put(5, 65, 0, DIRT);
        put(3, 65, 0, SAND);
        // A discarded bullet at (4.3,65.2) reports the sand at x 3 over the glass below it and the
        // dirt at x 5.
        fire(AMMO, new Vec3(4.3, 65.2, 0.5), still).discard();
        assertEquals("sand", cat(impacts()));
        game.level().blocks.clear();
        put(7, 65, 0, IRON_BLOCK);
        put(4, 66, 0, SNOW_BLOCK);
        // The snow above the path at (4,66) is 0.5 from the last position x 4.5 and is reported.
        // The iron at x 7, 2.5 away, is not.
        fire(AMMO, new Vec3(-19.5, 65.5, 0.5), new Vec3(4, 0, 0));
        assertEquals("snow", cat(impacts()));
        game.level().blocks.clear();
        put(7, 65, 0, IRON_BLOCK);
        // With only the iron at x 7 left, nothing is close enough and no packet is sent.
        fire(AMMO, new Vec3(-19.5, 65.5, 0.5), new Vec3(4, 0, 0));
        assertEquals(List.of(), impacts());
    }

    @Test
    void secondImpactAdvancesOverlayUpToLowCap() {
        // The first hit shows the base stage. The second adds the "_2" stage beside it.
        shoot(STONE, AMMO);
        assertEquals(List.of(T + ".png"), textures(game.renderFrame()));
        shoot(STONE, AMMO);
        assertEquals(List.of(T + ".png", T + "_2.png"), textures(game.renderFrame()));
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 15; i++) seen.addAll(textures(game.renderFrame()));
        // After a third hit and more frames, only "_2" is left at alpha 0.8, and no stage beyond
        // "_2" is ever drawn, which is the LOW cap.
        shoot(STONE, AMMO);
        for (int i = 0; i < 15; i++) seen.addAll(textures(game.renderFrame()));
        List<Frame.Blit> last = stone(game.renderFrame());
        assertEquals(List.of(T + "_2.png"), last.stream().map(Frame.Blit::texture).toList());
        assertEquals(0.8f, last.get(0).color()[3], 1e-5);
        assertEquals(Set.of(T + ".png", T + "_2.png"), seen);
    }
}
