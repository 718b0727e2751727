/*
 * Client particle that moves in a straight line at its spawn velocity and draws a camera-facing
 * square that spins as its age grows. The constructor stores the spawn velocity and randomizes the
 * lifetime limit, the size and the tint: red and green near 1, blue between 0.3 and 0.7.
 * func_189213_a copies the stored velocity back into the superclass velocity fields every tick
 * before adding them to the position. It then sets alpha from a fade-in/hold/fade-out ramp, with a
 * random one-tick dimming. The nested factory passes its sprite set and the spawn velocity
 * straight through.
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

public class SpinningParticle extends SpriteTexturedParticle {
    private final IAnimatedSprite sprite;
    /**
     * The spawn velocity is kept apart from the superclass velocity fields so that it can be
     * restored on every tick.
     */
    private final double velocityX;
    private final double velocityY;
    private final double velocityZ;

    protected SpinningParticle(ClientWorld level, double x, double y, double z, double vx, double vy, double vz, IAnimatedSprite sprite) {
        super(level, x, y, z, vx, vy, vz);
        this.sprite = sprite;
        this.velocityX = vx;
        this.velocityY = vy;
        this.velocityZ = vz;

        // Counter limit: (int)(random * 40) is between 0 and 39, so the limit is between 20 and
        // 59.
        this.field_70547_e = 20 + (int)(Math.random() * 40);
        this.field_70545_g = 0.0F;
        this.field_190017_n = false;
        this.field_70544_f = 0.1F + (float)(Math.random() * 0.1F);

        this.func_70538_b(0.9F + (float)(Math.random() * 0.1F),
                0.8F + (float)(Math.random() * 0.2F),
                0.3F + (float)(Math.random() * 0.4F));
        this.func_82338_g(0.9F);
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
            // Restored from the stored spawn velocity each tick, so the step added below is the
            // same vector on every tick.
            this.field_187129_i = this.velocityX;
            this.field_187130_j = this.velocityY;
            this.field_187131_k = this.velocityZ;
            this.field_187126_f += this.field_187129_i;
            this.field_187127_g += this.field_187130_j;
            this.field_187128_h += this.field_187131_k;

            // The particle fades in over the first 20%, holds at 0.9, and fades out linearly after
            // 70%. With limit 40: counter 4 gives 0.1 and alpha 0.45; counter 34 gives 0.85 and
            // alpha 0.45.
            float lifeFraction = (float)this.field_70546_d / (float)this.field_70547_e;
            if (lifeFraction < 0.2F) {
                this.func_82338_g((lifeFraction / 0.2F) * 0.9F);
            } else if (lifeFraction > 0.7F) {
                this.func_82338_g((1.0F - (lifeFraction - 0.7F) / 0.3F) * 0.9F);
            } else {
                this.func_82338_g(0.9F);
            }

            // On about one tick in ten, the alpha just set is cut to 70%. The next tick recomputes
            // alpha from the ramp, so each dip lasts a single tick.
            if (Math.random() < 0.1) {
                this.func_82338_g(this.field_82339_as * 0.7F);
            }

            this.func_217566_b(this.sprite);
        }
    }

    @Override
    public void func_225606_a_(IVertexBuilder builder, ActiveRenderInfo camera, float partialTicks) {
        Vector3d cameraPos = camera.func_216785_c();
        float x = (float)(MathHelper.func_219803_d(partialTicks, this.field_187123_c, this.field_187126_f) - cameraPos.func_82615_a());
        float y = (float)(MathHelper.func_219803_d(partialTicks, this.field_187124_d, this.field_187127_g) - cameraPos.func_82617_b());
        float z = (float)(MathHelper.func_219803_d(partialTicks, this.field_187125_e, this.field_187128_h) - cameraPos.func_82616_c());

        // The spin angle grows by 0.1 per tick, with partialTicks smoothing it between ticks; for
        // example, counter 10 at partialTicks 0.5 gives 1.05.
        float rotation = (field_70546_d + partialTicks) * 0.1F;

        float minU = this.func_217563_c();
        float maxU = this.func_217564_d();
        float minV = this.func_217562_e();
        float maxV = this.func_217560_f();

        Vector3f[] corners = new Vector3f[4];

        float size = this.func_217561_b(partialTicks);
        float cos = MathHelper.func_76134_b(rotation);
        float sin = MathHelper.func_76126_a(rotation);

        // Quad corners rotated in the XY plane by the spin angle
        corners[0] = new Vector3f(-size * cos - size * sin, -size * cos + size * sin, 0.0F);
        // Every corner lies size * √2 from the center, so the quad is a square with side 2 * size,
        // for example 0.3 across when size is 0.15.
        corners[1] = new Vector3f(-size * cos + size * sin, size * cos + size * sin, 0.0F);
        corners[2] = new Vector3f(size * cos + size * sin, size * cos - size * sin, 0.0F);
        corners[3] = new Vector3f(size * cos - size * sin, -size * cos - size * sin, 0.0F);

        // Then turned with the camera, so the quad faces the view from any side
        for(Vector3f corner : corners) {
            corner.func_214905_a(camera.func_227995_f_());
            // The shift comes after the rotation, so the square turns about its own center before
            // it moves to the camera-relative position.
            corner.func_195904_b(x, y, z);
        }

        int brightness = this.func_189214_a(partialTicks);

        builder.func_225582_a_(corners[0].func_195899_a(), corners[0].func_195900_b(), corners[0].func_195902_c())
                .func_225583_a_(maxU, maxV)
                .func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as)
                .func_227886_a_(brightness)
                .func_181675_d();

        builder.func_225582_a_(corners[1].func_195899_a(), corners[1].func_195900_b(), corners[1].func_195902_c())
                .func_225583_a_(maxU, minV)
                .func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as)
                .func_227886_a_(brightness)
                .func_181675_d();

        builder.func_225582_a_(corners[2].func_195899_a(), corners[2].func_195900_b(), corners[2].func_195902_c())
                .func_225583_a_(minU, minV)
                .func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as)
                .func_227886_a_(brightness)
                .func_181675_d();

        builder.func_225582_a_(corners[3].func_195899_a(), corners[3].func_195900_b(), corners[3].func_195902_c())
                .func_225583_a_(minU, maxV)
                .func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as)
                .func_227886_a_(brightness)
                .func_181675_d();
    }

    @Override
    public int func_189214_a(float partialTicks) {
        // Constant, independent of partialTicks.
        return 0xF000F0;
    }

    @Override
    public IParticleRenderType func_217558_b() {
        return IParticleRenderType.field_217603_c;
    }

    /**
     * Unlike the factories in the other two files, this one forwards the spawn velocity as actual
     * motion.
     */
    public static class GoldLightParticle implements IParticleFactory<BasicParticleType> {
        private final IAnimatedSprite sprite;

        public GoldLightParticle(IAnimatedSprite sprite) {
            this.sprite = sprite;
        }

        @Nullable
        @Override
        public Particle func_199234_a(BasicParticleType particleType, ClientWorld level, double x, double y, double z, double vx, double vy, double vz) {
            return new SpinningParticle(level, x, y, z, vx, vy, vz, this.sprite);
        }
    }
}
