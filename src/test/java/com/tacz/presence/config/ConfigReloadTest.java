/*
 * Tests that impact-overlay config changes apply to the very next shot. Each call to shoot()
 * clears the sent log, spawns a 5.56 bullet flying toward a stone block, runs eight server ticks
 * and collects the BulletImpactPacket messages. The test layers a block override, then an ammo
 * override, then the ammo blacklist. After each step it checks the category and intensity, or that
 * nothing was sent.
 */
package com.tacz.presence.config;

import static com.tacz.presence.network.PresenceNetwork.CHANNEL;
import static org.junit.jupiter.api.Assertions.*;

import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.presence.TestGame;
import com.tacz.presence.network.BulletImpactPacket;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

class ConfigReloadTest {
    IntegratedGame game;

    List<Object> shoot() {
        // Clearing the channel log first keeps only this shot's packets in the result.
        CHANNEL.sent.clear();
        // Moving +4 per tick from x -19.5, the bullet is at 4.5 after six ticks, just in front of
        // the stone at x 5, which it reaches within the eight ticks.
        game.level().addFreshEntity(new EntityKineticBullet(game.level(), null, new ResourceLocation("tacz:556x45"),
                new Vec3(-19.5, 65.5, 0.8), new Vec3(4, 0, 0)));
        for (int i = 0; i < 8; i++) game.tickServer();
        return CHANNEL.sent.stream().map(s -> s.message()).filter(m -> m instanceof BulletImpactPacket).toList();
    }

    @Test
    void config() {
        game = TestGame.fresh();
        game.moveTo(2, 64, 0, 0, 0);
        game.level().setBlockAndUpdate(new BlockPos(5, 65, 0), Blocks.STONE.m_49966_());
        assertEquals(List.of(new BulletImpactPacket("stone", "LOW")), shoot());
        // The block override maps stone to the wood category while the intensity stays LOW.
        TestGame.set(PresenceConfig.IMPACT_OVERLAY_BLOCK_OVERRIDES, List.of("minecraft:stone=wood"));
        assertEquals(List.of(new BulletImpactPacket("wood", "LOW")), shoot());
        // The "4,HARD" ammo entry raises the intensity to HARD and keeps the wood category from
        // the block override.
        TestGame.set(PresenceConfig.IMPACT_OVERLAY_AMMO_OVERRIDES, List.of("tacz:556x45=4,HARD"));
        assertEquals(List.of(new BulletImpactPacket("wood", "HARD")), shoot());
        // Blacklisting the ammo stops all impact packets, even with the overrides still set.
        TestGame.set(PresenceConfig.IMPACT_OVERLAY_AMMO_BLACKLIST, List.of("tacz:556x45"));
        assertEquals(List.of(), shoot());
    }
}
