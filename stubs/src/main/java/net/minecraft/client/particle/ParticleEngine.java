// Stand-in for Minecraft's ParticleEngine (host program, not rebuilt): providers by particle type, the live particles, tick and render.
package net.minecraft.client.particle;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.Tesselator;
import java.util.*;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    private final Map<ResourceLocation, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final TextureManager textures;
    private final ResourceManager resources;

    public ParticleEngine(TextureManager textures, ResourceManager resources) { this.textures = textures; this.resources = resources; }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        if (id == null) throw new IllegalStateException("Particle type not registered: " + type);
        // Reads the sprite list at once and throws when it is missing, unlike Minecraft, which
        // hands providers an empty sprite set and fills it on resource reload.
        providers.put(id, registration.create(new SpriteSet(resources, id)));
    }

    /** Makes the particle through its type's provider (null when the type has none) and adds it. */
    @SuppressWarnings("unchecked")
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<ParticleOptions> p = (ParticleProvider<ParticleOptions>) providers.get(ForgeRegistries.PARTICLE_TYPES.getKey(options.m_6012_()));
        Particle particle = p == null ? null : p.m_6966_(options, Minecraft.m_91087_().level, x, y, z, xd, yd, zd);
        // Added at once here, so it is ticked by the next tick; Minecraft queues new particles and
        // adds them during its tick.
        if (particle != null) particles.add(particle);
        return particle;
    }

    public void tick() { particles.removeIf(p -> { p.m_5989_(); return !p.isAlive(); }); }

    /** Draws the particles grouped by render type: begin, each particle, end. */
    public void render(Camera camera, float partialTick) {
        Map<ParticleRenderType, List<Particle>> groups = new LinkedHashMap<>();
        for (Particle p : particles) groups.computeIfAbsent(p.m_7556_(), k -> new ArrayList<>()).add(p);
        Tesselator tesselator = Tesselator.m_85913_();
        RenderSystem.setShader(GameRenderer::getParticleShader);
        groups.forEach((type, list) -> {
            type.begin(tesselator.m_85915_(), textures);
            for (Particle p : list) p.render(tesselator.m_85915_(), camera, partialTick);
            type.end(tesselator);
        });
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }

    public List<Particle> getParticles() { return Collections.unmodifiableList(particles); }
}
