// Stand-in for Minecraft's TextureSheetParticle (host program, not rebuilt): a camera-facing quad with a sprite from a sprite set.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public abstract class TextureSheetParticle extends Particle {
    public float f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;
    public TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }

    public void m_108339_(SpriteSet sprites) { if (isAlive()) sprite = sprites.get(f_107224_, f_107225_); }

    /** As the game: a quad of half-size quadSize around the interpolated position (camera-relative), turned to the camera and rolled. */
    @Override
    public void render(BufferBuilder buffer, Camera camera, float pt) {
        Vec3 cam = camera.getPosition();
        float x = (float) (f_107209_ + pt * (f_107212_ - f_107209_) - cam.x), y = (float) (f_107210_ + pt * (f_107213_ - f_107210_) - cam.y),
                z = (float) (f_107211_ + pt * (f_107214_ - f_107211_) - cam.z);
        Quaternionf q = camera.rotation().rotateZ(f_107204_ + pt * (f_107231_ - f_107204_));
        buffer.sprite = sprite == null ? null : sprite.toString();
        for (float[] c : new float[][]{{-1, -1}, {-1, 1}, {1, 1}, {1, -1}}) {
            Vector3f v = new Vector3f(c[0], c[1], 0).rotate(q).mul(f_107663_).add(x, y, z);
            buffer.m_5483_(v.x, v.y, v.z).m_85950_(f_107227_, f_107228_, f_107229_, f_107230_).m_5752_();
        }
    }
}
