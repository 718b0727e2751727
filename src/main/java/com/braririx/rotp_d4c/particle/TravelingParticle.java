/*
 * Client particle that flies from its spawn point to a target point over 45 ticks, speeding up as
 * it goes, while it shrinks and dims. The factory passes the spawn velocity arguments in as the
 * target coordinates, and the constructor stores both endpoints. Each func_189213_a call sets the
 * position outright from eased progress instead of adding motion. Size and alpha fall linearly
 * with progress. Rendering draws a camera-facing square around the interpolated position.
 */
package com.braririx.rotp_d4c.particle;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import javax.annotation.Nullable;

import net.minecraft.client.particle.IAnimatedSprite;
import net.minecraft.client.particle.IParticleFactory;
import net.minecraft.client.particle.IParticleRenderType;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteTexturedParticle;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.particles.BasicParticleType;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;

public class TravelingParticle extends SpriteTexturedParticle {
    private final IAnimatedSprite sprite;
    /**
     * Chosen at spawn in [0.05, 0.075); each tick's shrink is measured from this value, not
     * compounded.
     */
    private final float startSize;
    private final Vector3d endPos;
    private final Vector3d startPos;
    /**
     * The counter divided by the 45 limit, recomputed on each tick.
     */
    private float progress = 0.0F;

    // The velocity arguments carry the target position the particle travels to
    protected TravelingParticle(ClientWorld level, double startX, double startY, double startZ, double endX, double endY, double endZ, IAnimatedSprite sprite) {
        super(level, startX, startY, startZ, 0, 0, 0);
        this.sprite = sprite;

        this.field_70547_e = 45;
        this.field_70545_g = 0.0F;
        this.field_190017_n = false;
        this.startSize = 0.05F + (float)(Math.random() * 0.025F);
        this.field_70544_f = startSize;

        this.startPos = new Vector3d(startX, startY, startZ);
        this.endPos = new Vector3d(endX, endY, endZ);

        this.func_70538_b(0.95F + (float)(Math.random() * 0.05F),
                0.85F + (float)(Math.random() * 0.15F),
                0.4F + (float)(Math.random() * 0.5F));

        this.func_82338_g(1.0F);
        this.func_217566_b(sprite);
    }

    @Override
    public void func_189213_a() {
        this.field_187123_c = this.field_187126_f;
        this.field_187124_d = this.field_187127_g;
        this.field_187125_e = this.field_187128_h;

        if (this.field_70546_d++ >= this.field_70547_e) {
            this.func_187112_i();
        } else {
            // On the tick where the counter becomes 45, progress is 1 and the particle sits
            // exactly on endPos; the next tick removes it.
            this.progress = (float)this.field_70546_d / (float)this.field_70547_e;

            // Quartic ease-in: at progress 0.5 the particle has covered only 0.0625 of the
            // distance, and the last tenth of the time covers about 34% of it.
            float t = easeIn(this.progress);

            this.field_187126_f = MathHelper.func_219803_d(t, startPos.field_72450_a, endPos.field_72450_a);
            this.field_187127_g = MathHelper.func_219803_d(t, startPos.field_72448_b, endPos.field_72448_b);
            this.field_187128_h = MathHelper.func_219803_d(t, startPos.field_72449_c, endPos.field_72449_c);

            // Unlike position, this is linear in progress, not eased: size ends at 70% of
            // startSize and alpha ends at 0.8.
            this.field_70544_f = startSize * (1.0F - this.progress * 0.3F);
            this.func_82338_g(1.0F - this.progress * 0.2F);

            this.func_217566_b(this.sprite);
        }
    }

    private float easeIn(float t) {
        return t * t * t * t;
    }

    @Override
    public void func_225606_a_(IVertexBuilder builder, ActiveRenderInfo camera, float partialTicks) {
        Vector3f[] vertices = new Vector3f[] {
                new Vector3f(-1.0F, -1.0F, 0.0F),
                new Vector3f(-1.0F, 1.0F, 0.0F),
                new Vector3f(1.0F, 1.0F, 0.0F),
                new Vector3f(1.0F, -1.0F, 0.0F)
        };

        float size = this.func_217561_b(partialTicks);

        for(int i = 0; i < 4; ++i) {
            Vector3f vector = vertices[i];
            // The order matters: rotate the unit square by the camera orientation, then scale it
            // by size, then translate it. Translating first would rotate the offset as well.
            vector.func_214905_a(camera.func_227995_f_());
            vector.func_195898_a(size);
            vector.func_195904_b(
                    (float)(MathHelper.func_219803_d(partialTicks, this.field_187123_c, this.field_187126_f) - camera.func_216785_c().field_72450_a),
                    (float)(MathHelper.func_219803_d(partialTicks, this.field_187124_d, this.field_187127_g) - camera.func_216785_c().field_72448_b),
                    (float)(MathHelper.func_219803_d(partialTicks, this.field_187125_e, this.field_187128_h) - camera.func_216785_c().field_72449_c)
            );
        }

        float minU = this.func_217563_c();
        float maxU = this.func_217564_d();
        float minV = this.func_217562_e();
        float maxV = this.func_217560_f();

        int brightness = this.func_189214_a(partialTicks);
        builder.func_225582_a_(vertices[0].func_195899_a(), vertices[0].func_195900_b(), vertices[0].func_195902_c())
                .func_225583_a_(maxU, maxV)
                .func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as)
                .func_227886_a_(brightness)
                .func_181675_d();

        builder.func_225582_a_(vertices[1].func_195899_a(), vertices[1].func_195900_b(), vertices[1].func_195902_c())
                .func_225583_a_(maxU, minV)
                .func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as)
                .func_227886_a_(brightness)
                .func_181675_d();

        builder.func_225582_a_(vertices[2].func_195899_a(), vertices[2].func_195900_b(), vertices[2].func_195902_c())
                .func_225583_a_(minU, minV)
                .func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as)
                .func_227886_a_(brightness)
                .func_181675_d();

        builder.func_225582_a_(vertices[3].func_195899_a(), vertices[3].func_195900_b(), vertices[3].func_195902_c())
                .func_225583_a_(minU, maxV)
                .func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as)
                .func_227886_a_(brightness)
                .func_181675_d();
    }

    @Override
    public int func_189214_a(float partialTicks) {
        // 15 << 20 is 0xF00000 and 15 << 4 is 0xF0, which gives 0xF000F0, the same constant the
        // other two particle classes return.
        return 15 << 20 | 15 << 4;
    }

    @Override
    public IParticleRenderType func_217558_b() {
        return IParticleRenderType.field_217603_c;
    }

    /**
     * The velocity arguments become the target coordinates, so code that spawns this particle type
     * must pass the destination point as its motion.
     */
    public static class LightBallParticle implements IParticleFactory<BasicParticleType> {
        private final IAnimatedSprite sprite;

        public LightBallParticle(IAnimatedSprite sprite) {
            this.sprite = sprite;
        }

        @Nullable
        @Override
        public Particle func_199234_a(BasicParticleType particleType, ClientWorld level, double x, double y, double z, double vx, double vy, double vz) {
            return new TravelingParticle(level, x, y, z, vx, vy, vz, this.sprite);
        }
    }
}
