/*
 * Tests the muzzle smoke spawned when a GunFireEvent is posted on the Forge event bus. setUp
 * registers an m4a1 with 5.56 ammo and no display instance and puts it in slot 0. fire() posts the
 * event and returns the particles alive in the engine afterwards. The tests check particle types,
 * the spawn position range, the size read from f_107663_, and the alpha read from f_107230_ after
 * a few ticks. They change scale, heavy lists, opacity, scope, camera, shooter and side through
 * config and game state.
 */
package com.tacz.presence.client;

import static org.junit.jupiter.api.Assertions.*;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.client.renderer.item.GunItemRendererWrapper;
import com.tacz.guns.client.resource.index.ClientGunIndex;
import com.tacz.guns.item.ModernKineticGunItem;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.Bolt;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.presence.TestGame;
import com.tacz.presence.config.PresenceConfig;
import com.tacz.presence.particle.gunsmoke.*;
import java.util.List;
import net.minecraft.client.CameraType;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.LogicalSide;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

class MuzzleSmokeTest {
    IntegratedGame game;
    ModernKineticGunItem item = new ModernKineticGunItem();
    ItemStack gun = new ItemStack(item);

    @BeforeEach
    void setUp() {
        game = TestGame.fresh();
        ResourceLocation id = new ResourceLocation("tacz:m4a1");
        GunData data = new GunData(new ResourceLocation("tacz:556x45"), 30, Bolt.CLOSED_BOLT, false, false, List.of(FireMode.AUTO));
        TimelessAPI.registerGun(id, new CommonGunIndex("rifle", data), new ClientGunIndex(data), null);
        item.setGunId(gun, id);
        game.player().getInventory().setItem(0, gun);
    }

    /**
     * Ticks the particle engine 60 times before firing so that earlier smoke has gone. The
     * returned list then holds only this shot's particles.
     */
    List<Particle> fire(LivingEntity shooter, LogicalSide side) {
        for (int i = 0; i < 60; i++) game.minecraft().particleEngine.tick();
        MinecraftForge.EVENT_BUS.post(new GunFireEvent(shooter, gun, side));
        return game.minecraft().particleEngine.getParticles();
    }

    List<Particle> fire() {
        return fire(game.player(), LogicalSide.CLIENT);
    }

    static float size(Particle p) {
        // Reads f_107663_ from the particle. The ranges in muzzleSmoke compare it against this
        // value.
        return ((TextureSheetParticle) p).f_107663_;
    }

    static void in(double v, double lo, double hi) {
        assertTrue(v >= lo && v <= hi, v + " not in " + lo + ".." + hi);
    }

    /**
     * Ticks the client three times and then reads f_107230_, on the assumption that it has reached
     * its peak by then.
     */
    float peakAlpha(Particle p) {
        for (int i = 0; i < 3; i++) game.tickClient();
        return p.f_107230_;
    }

    @Test
    void muzzleSmoke() {
        List<Particle> ps = fire();
        assertEquals(2, ps.size());
        assertInstanceOf(MuzzleDenseSmokeParticle.class, ps.get(0));
        assertInstanceOf(SoftSmokeParticle.class, ps.get(1));
        // Every particle starts within -1..1 on f_107212_ and 0..2 on f_107214_.
        for (Particle p : ps) {
            in(p.f_107212_, -1, 1);
            in(p.f_107214_, 0, 2);
        }
        // dense: 14.4 * (0.60..0.78) * 0.18 at birth; soft: 2.4 * (0.28..0.33)
        in(size(ps.get(0)), 1.55, 2.03);
        in(size(ps.get(1)), 0.67, 0.8);
        // Doubling the rifle dense scale doubles the dense range, from 1.55..2.03 to 3.1..4.05.
        // The soft smoke range stays the same.
        TestGame.set(PresenceConfig.DENSE_RIFLE_SCALE, 2.0);
        ps = fire();
        in(size(ps.get(0)), 3.1, 4.05);
        in(size(ps.get(1)), 0.67, 0.8);
    }

    @Test
    void heavyEntriesGunBeforeAmmo() {
        // "TACZ:M4A1" still matches the gun id tacz:m4a1, so letter case is ignored. The unrelated
        // first entry does not stop the match.
        TestGame.set(PresenceConfig.DENSE_GUN_HEAVY, List.of("other:gun", "TACZ:M4A1"));
        // The gun entry opacity of 0.5 is used ahead of the ammo entry of 0.2, so the soft peak
        // lands in 0.47..0.5.
        TestGame.set(PresenceConfig.SMOKE_GUN_HEAVY, List.of("tacz:m4a1,0.5"));
        TestGame.set(PresenceConfig.SMOKE_AMMO_HEAVY, List.of("tacz:556x45,0.2"));
        List<Particle> ps = fire();
        assertInstanceOf(MuzzleDenseSmokeHeavyParticle.class, ps.get(0));
        assertInstanceOf(SoftSmokeHeavyParticle.class, ps.get(1));
        in(peakAlpha(ps.get(1)), 0.47, 0.5);
        // Once the gun list is empty, the ammo entry is used and the peak lands in 0.189..0.2.
        TestGame.set(PresenceConfig.SMOKE_GUN_HEAVY, List.of());
        ps = fire();
        assertInstanceOf(SoftSmokeHeavyParticle.class, ps.get(1));
        in(peakAlpha(ps.get(1)), 0.189, 0.2);
    }

    @Test
    void heavyOpacityFallsBackToGlobal() {
        TestGame.set(PresenceConfig.DENSE_OPACITY, 0.4);
        // Only the valid 0.7 sets the opacity. DEFAULT, -1, abc and an entry with no value all
        // fall back to the global 0.4, while each entry still selects the heavy dense particle.
        for (String e : List.of("tacz:m4a1,0.7", "tacz:m4a1,DEFAULT", "tacz:m4a1,-1", "tacz:m4a1,abc", "tacz:m4a1")) {
            TestGame.set(PresenceConfig.DENSE_GUN_HEAVY, List.of(e));
            Particle p = fire().get(0);
            assertInstanceOf(MuzzleDenseSmokeHeavyParticle.class, p);
            assertEquals(e.endsWith("0.7") ? 0.7 : 0.4, peakAlpha(p), 1e-5, e);
        }
    }

    @Test
    void highZoomScopeWhileAimingInFirstPerson() {
        GunItemRendererWrapper.muzzleRenderOffset.set(0.12f, -0.1f, 0.9f);
        IGunOperator.fromLivingEntity(game.player()).getDataHolder().isAiming = true;
        item.setAttachmentId(gun, AttachmentType.SCOPE, new ResourceLocation("tacz:scope_acog_4x"));
        // Aiming a 4x scope in first person spawns no smoke. The same setup in third person spawns
        // two particles, and so does a red dot in first person.
        assertEquals(0, fire().size());
        game.minecraft().options.setCameraType(CameraType.THIRD_PERSON_BACK);
        assertEquals(2, fire().size());
        game.minecraft().options.setCameraType(CameraType.FIRST_PERSON);
        item.setAttachmentId(gun, AttachmentType.SCOPE, new ResourceLocation("tacz:scope_red_dot"));
        assertEquals(2, fire().size());
    }

    @Test
    void noSmokeForOthersServerOrDisabled() {
        // Another player's shot gives no smoke, and so does a server-side event. So does the local
        // player's shot once muzzle smoke is disabled.
        assertEquals(0, fire(game.addPlayer("Other"), LogicalSide.CLIENT).size());
        assertEquals(0, fire(game.player(), LogicalSide.SERVER).size());
        TestGame.set(PresenceConfig.MUZZLE_SMOKE_ENABLED, false);
        assertEquals(0, fire().size());
    }
}
