// The stand-in host's example session (host program, not rebuilt): loads the mod and prints what each step produced.
package standin;

import com.mojang.brigadier.StringReader;
import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.client.renderer.item.GunItemRendererWrapper;
import com.tacz.guns.client.resource.GunDisplayInstance;
import com.tacz.guns.client.resource.index.ClientGunIndex;
import com.tacz.guns.client.resource.pojo.display.gun.AmmoCountStyle;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.item.AmmoItem;
import com.tacz.guns.item.ModernKineticGunItem;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.Bolt;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.presence.network.PresenceNetwork;
import java.util.List;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.registries.ForgeRegistries;

public final class Example {
    public static void main(String[] args) throws Exception {
        IntegratedGame game = IntegratedGame.start();
        step("mod loaded: " + Loader.get().mod().getClass().getName());
        System.out.println("particle types: " + ForgeRegistries.PARTICLE_TYPES.getKeys().stream().map(Object::toString).sorted().toList());
        System.out.println("overlays: " + game.overlays().stream().map(e -> e.getKey()).toList());

        step("a second player shoots past the local player into a stone wall");
        for (int y = 64; y < 68; y++) for (int z = -3; z <= 3; z++) game.level().setBlockAndUpdate(new BlockPos(5, y, z), Blocks.STONE.m_49966_());
        game.moveTo(2, 64, 0, -90, 0);
        ServerPlayer shooter = game.addPlayer("Shooter");
        shooter.setPos(-20, 64, 1);
        ResourceLocation ammo = ResourceLocation.fromNamespaceAndPath("tacz", "556x45");
        game.level().addFreshEntity(new EntityKineticBullet(game.level(), shooter, ammo, new Vec3(-19.5, 65.5, 0.8), new Vec3(4, 0, 0)));
        for (int i = 0; i < 8; i++) game.tickServer();
        PresenceNetwork.CHANNEL.sent.forEach(s -> System.out.println("packet " + s.message() + " to " + s.target().m_7755_().getString() + (s.delivered() ? " (delivered)" : " (recorded)")));

        step("one rendered frame");
        game.tickClient();
        System.out.println(game.renderFrame());

        step("health drops to 12, then 5");
        for (float health : new float[]{12, 5}) {
            game.player().setHealth(health);
            for (int i = 0; i < 5; i++) game.tickClient();
            game.renderFrame();
            game.renderFrame();
            Frame f = game.renderFrame();
            System.out.println("health " + health + ":");
            f.blits.stream().filter(b -> b.texture().contains("blood")).forEach(System.out::println);
            f.posts.forEach(System.out::println);
            System.out.println(f.quads.size() + " vignette quads, first " + (f.quads.isEmpty() ? "none" : f.quads.get(0)));
        }

        step("the held rifle fires");
        ResourceLocation rifle = ResourceLocation.fromNamespaceAndPath("tacz", "m4a1");
        GunData data = new GunData(ammo, 30, Bolt.CLOSED_BOLT, false, false, List.of(FireMode.SEMI, FireMode.AUTO));
        TimelessAPI.registerGun(rifle, new CommonGunIndex("rifle", data), new ClientGunIndex(data),
                new GunDisplayInstance(AmmoCountStyle.NORMAL, ResourceLocation.fromNamespaceAndPath("tacz", "textures/gun/hud/m4a1.png"), null));
        ModernKineticGunItem gunItem = new ModernKineticGunItem();
        ItemStack gun = new ItemStack(gunItem);
        gunItem.setGunId(gun, rifle);
        gunItem.setCurrentAmmoCount(gun, 6);
        gunItem.setBulletInBarrel(gun, true);
        gunItem.setFireMode(gun, FireMode.AUTO);
        game.player().getInventory().setItem(0, gun);
        AmmoItem ammoItem = new AmmoItem();
        ItemStack rounds = new ItemStack(ammoItem, 60);
        ammoItem.setAmmoId(rounds, ammo);
        game.player().getInventory().setItem(1, rounds);
        GunItemRendererWrapper.muzzleRenderOffset.set(0.12f, -0.1f, 0.9f);
        // No shot is really fired: the client-side GunFireEvent is posted straight to the bus, so
        // only its listeners run.
        MinecraftForge.EVENT_BUS.post(new GunFireEvent(game.player(), gun, LogicalSide.CLIENT));
        printParticles(game);
        game.renderFrame().quads.stream().filter(q -> q.sprite() != null).forEach(q -> System.out.println("  drawn " + q));
        for (int i = 0; i < 3; i++) game.tickClient();
        System.out.println("after 3 ticks:");
        printParticles(game);

        step("/particle tacz_presence:heavy_smoke 2 0.8");
        String[] command = "tacz_presence:heavy_smoke 2 0.8".split(" ", 2);
        StringReader reader = new StringReader(" " + command[1]);
        ParticleType<?> type = ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation(command[0]));
        ParticleOptions options = type.getDeserializer().m_5739_(cast(type), reader);
        System.out.println(options.getClass().getSimpleName() + " of " + ForgeRegistries.PARTICLE_TYPES.getKey(options.m_6012_()) + ": \"" + options.m_5942_() + "\"");
        // The real /particle command spawns through the server level for clients to show; this
        // step creates the particle straight in the client's particle engine.
        Particle smoke = game.minecraft().particleEngine.createParticle(options, 0, 66, 0, 0, 0, 0);
        System.out.println("spawned " + smoke.getClass().getSimpleName() + " size " + ((TextureSheetParticle) smoke).f_107663_);

        step("the HUD of the held gun");
        game.renderFrame();
        Frame hud = game.renderFrame();
        hud.texts.forEach(System.out::println);
        hud.blits.stream().filter(b -> b.texture().contains("hud")).forEach(System.out::println);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ParticleOptions> ParticleType<T> cast(ParticleType<?> type) {
        return (ParticleType<T>) type;
    }

    private static void printParticles(IntegratedGame game) {
        for (Particle p : game.minecraft().particleEngine.getParticles())
            System.out.printf("  %s size %.3f alpha %.2f age %d/%d%n", p.getClass().getSimpleName(), ((TextureSheetParticle) p).f_107663_, p.f_107230_, p.f_107224_, p.f_107225_);
    }

    private static void step(String title) {
        System.out.println("\n== " + title + " ==");
    }
}
