/*
 * Runs an integrated game for a few server ticks with TACZ kinetic bullets, then checks which
 * players get a SuppressionPacket and what the client renders from it. Each test starts a fresh
 * game, places players with at(), spawns bullets with fire(), and reads the channel's recorded
 * sends through packets(), which runs the ticks first. Together the tests require one packet per
 * bullet per player and a radius cut-off. They also require no packet for the shooter's own bullet
 * or an ownerless one, unless self-suppression is enabled, and all effects to end on respawn.
 */
package com.tacz.presence.server;

import static com.tacz.presence.network.PresenceNetwork.CHANNEL;
import static org.junit.jupiter.api.Assertions.*;

import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.presence.TestGame;
import com.tacz.presence.config.PresenceConfig;
import com.tacz.presence.network.SuppressionPacket;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.simple.SimpleChannel.Sent;
import org.junit.jupiter.api.*;
import standin.Frame;
import standin.IntegratedGame;

class SuppressionTest {
    IntegratedGame game;

    @BeforeEach
    void setUp() {
        game = TestGame.fresh();
    }

    ServerPlayer at(String name, double x, double z) {
        ServerPlayer p = game.addPlayer(name);
        p.setPos(x, 64, z);
        return p;
    }

    void fire(LivingEntity owner, Vec3 pos, Vec3 v) {
        game.level().addFreshEntity(new EntityKineticBullet(game.level(), owner, new ResourceLocation("tacz:556x45"), pos, v));
    }

    /**
     * Ticks before reading, so packets sent during those ticks are included; the filter keeps only
     * SuppressionPackets out of everything the channel recorded.
     */
    List<Sent> packets(int ticks) {
        for (int i = 0; i < ticks; i++) game.tickServer();
        return CHANNEL.sent.stream().filter(s -> s.message() instanceof SuppressionPacket).toList();
    }

    /**
     * Matches targets by reference, not by name.
     */
    long count(List<Sent> s, ServerPlayer p) {
        return s.stream().filter(x -> x.target() == p).count();
    }

    @Test
    void suppression() {
        fire(at("Shooter", -20, 1), new Vec3(-19.5, 65.5, 0.8), new Vec3(4, 0, 0));
        // Over 10 ticks the bullet moves 40 blocks, from x -19.5 to 20.5, yet exactly one packet
        // in total is expected: one to the game's own player.
        assertEquals(List.of(new Sent(game.serverPlayer(), new SuppressionPacket(0.15f), true)), packets(10));
        Frame f = game.renderFrame();
        assertTrue(f.blits.stream().filter(b -> b.texture().equals("tacz_presence:textures/gui/suppression/suppression_overlay.png"))
                .findFirst().orElseThrow().color()[3] > 0);
        assertTrue(f.posts.stream().filter(p -> p.chain().equals("tacz_presence:shaders/post/fire_blur.json"))
                .findFirst().orElseThrow().uniforms().get("intensity")[0] > 0);
        // Camera yaw and pitch must differ from the player's m_146908_ and m_146909_ values, so
        // suppression offsets the view.
        assertNotEquals(game.player().m_146908_(), f.camera.yaw());
        assertNotEquals(game.player().m_146909_(), f.camera.pitch());
        // After death and respawn, every overlay and post effect is gone and the camera follows
        // the player again.
        game.player().setHealth(0);
        game.respawn();
        f = game.renderFrame();
        assertTrue(f.blits.isEmpty());
        assertTrue(f.posts.isEmpty());
        assertEquals(game.player().m_146908_(), f.camera.yaw());
    }

    @Test
    void oncePerBulletPerPlayerWithinRadius() {
        // Near sits 4.4 blocks and Far 5.2 blocks off the bullets' line along z, so the
        // suppression radius is pinned between these.
        ServerPlayer shooter = at("Shooter", -20, 0), near = at("Near", 0, 4.4), far = at("Far", 0, 5.2);
        game.level().setBlockAndUpdate(new BlockPos(3, 65, 0), Blocks.STONE.m_49966_());
        game.level().setBlockAndUpdate(new BlockPos(3, 65, -1), Blocks.STONE.m_49966_());
        // slow bullets stay in range for several ticks, then hit the wall beside the player
        fire(shooter, new Vec3(-4, 65.62, 0), new Vec3(1, 0, 0));
        fire(shooter, new Vec3(-4, 65.62, -0.5), new Vec3(1, 0, 0));
        List<Sent> s = packets(12);
        assertEquals(2, count(s, game.serverPlayer()));
        assertEquals(2, count(s, near));
        assertEquals(0, count(s, far));
    }

    @Test
    void shooterSkippedUnlessAllowSelf() {
        ServerPlayer dev = game.serverPlayer();
        Vec3 eyes = dev.m_146892_(), v = new Vec3(10, 0, 0);
        fire(dev, eyes, v);
        fire(null, eyes, v);
        // Neither the shooter's own bullet nor an ownerless one fired from the same eyes produces
        // a packet.
        assertEquals(List.of(), packets(5));
        TestGame.set(PresenceConfig.SUPPRESSION_ALLOW_SELF, true);
        fire(dev, eyes, v);
        assertEquals(1, count(packets(5), dev));
    }
}
