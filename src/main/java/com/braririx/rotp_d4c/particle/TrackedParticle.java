/*
 * Defines a large sprite that faces the camera and spins and pulses in place, bound to the nearest
 * player within 50 blocks at spawn, plus its factory. The constructor picks that player and spawns
 * a companion TetheredBillboardParticle as a trail. Each tick advances rotation and pulse, marks
 * the particle finished once the bound player is gone, and keeps the trail at this particle's
 * position. A finished particle, or a call to cancel, expires the trail. Rendering draws one
 * rotated quad at full brightness.
 */
package com.braririx.rotp_d4c.particle;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.IAnimatedSprite;
import net.minecraft.client.particle.IParticleFactory;
import net.minecraft.client.particle.IParticleRenderType;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteTexturedParticle;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.BasicParticleType;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;

public class TrackedParticle extends SpriteTexturedParticle {
    private final IAnimatedSprite sprites;
    /**
     * Half-width of the quad; render multiplies it by scale, so a pulse of 0.85 to 1.15 gives 34
     * to 46.
     */
    private final float size = 40.0F;
    private final double offsetX;
    private final double offsetZ;
    private final double offsetY;
    private float rotation = 0.0F;
    private final float rotationSpeed = 15.0F;
    /**
     * Only the first tick replaces this with the pulse formula, so a frame drawn before then uses
     * a half-width of 2.
     */
    private float scale = 0.05F;
    private final float pulseSpeed = 0.15F;
    /**
     * Id of the bound player, or -1 when none was found; with -1 only cancel can finish the
     * particle.
     */
    private int targetEntityId;
    private boolean finished = false;
    private TetheredBillboardParticle trail;

    protected TrackedParticle(ClientWorld world, double x, double y, double z,
                              double vx, double vy, double vz, IAnimatedSprite sprites) {
        super(world, x, y, z, 0.0, 0.0, 0.0);
        this.sprites = sprites;
        // With this lifetime, zero gravity and a tick that never checks age or moves the particle,
        // the finished flag is the only way the tick ends it.
        this.field_70547_e = Integer.MAX_VALUE;
        this.field_70545_g = 0.0F;
        this.field_190017_n = false;

        PlayerEntity target = findNearestPlayer(world, x, y, z);
        if (target != null) {
            targetEntityId = target.func_145782_y();
            offsetX = x - target.func_226277_ct_();
            offsetZ = z - target.func_226281_cx_();
            offsetY = y - target.func_226278_cu_();
        } else {
            targetEntityId = -1;
            offsetX = 0.0;
            offsetZ = 0.0;
            offsetY = 0.0;
        }

        this.func_70538_b(1.0F, 1.0F, 1.0F);
        this.func_82338_g(0.8F);
        
        // Any result that is not a TetheredBillboardParticle, null included, leaves the particle
        // without a trail.
        Particle particle = Minecraft.func_71410_x().field_71452_i.func_199280_a(
            com.braririx.rotp_d4c.registry.ParticleRegistry.skullhead.get(), x, y, z, 0.0, 0.0, 0.0);
        if (particle instanceof TetheredBillboardParticle) {
            trail = (TetheredBillboardParticle) particle;
        }
    }

    // Nearest player within 50 blocks, or null
    private PlayerEntity findNearestPlayer(ClientWorld world, double x, double y, double z) {
        PlayerEntity nearest = null;
        double nearestDistSq = Double.MAX_VALUE;
        
        for (Entity entity : world.func_217416_b()) {
            if (entity instanceof PlayerEntity) {
                PlayerEntity player = (PlayerEntity) entity;
                double distSq = player.func_70092_e(x, y, z);
                // 2500 is 50 squared, and the strict comparison keeps the first of two equally
                // near players.
                if (distSq < nearestDistSq && distSq < 2500.0) {
                    nearest = player;
                    nearestDistSq = distSq;
                }
            }
        }
        
        return nearest;
    }

    @Override
    public void func_189213_a() {
        this.field_187123_c = this.field_187126_f;
        this.field_187124_d = this.field_187127_g;
        this.field_187125_e = this.field_187128_h;

        // Expires the trail before itself and skips all other updates.
        if (finished) {
            if (trail != null) {
                trail.markExpired();
                trail = null;
            }
            this.func_187112_i();
            return;
        }

        // 15 degrees per tick makes one full turn in 24 ticks; subtracting 360 keeps the angle in
        // [0, 360).
        rotation += rotationSpeed;
        if (rotation >= 360.0F) {
            rotation -= 360.0F;
        }

        // The scale swings between 0.85 and 1.15 with a period of about 42 ticks; at age 10 it is
        // 1 + sin(1.5) × 0.15 ≈ 1.15.
        scale = 1.0F + MathHelper.func_76126_a((float)field_70546_d * pulseSpeed) * pulseSpeed;

        // Each tick searches all loaded entities for the id; once it is absent, removal happens on
        // the following tick.
        if (targetEntityId != -1) {
            boolean found = false;
            for (Entity entity : field_187122_b.func_217416_b()) {
                if (entity instanceof PlayerEntity && entity.func_145782_y() == targetEntityId) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                finished = true;
            }
        }

        if (trail != null && trail.func_187113_k()) {
            trail.func_187109_b(this.field_187126_f, this.field_187127_g, this.field_187128_h);
        }

        // Age is advanced by hand because this tick replaces the base tick; it drives the pulse.
        field_70546_d++;
    }

    /**
     * The trail expires at once, while the particle itself is removed on its next tick through the
     * finished branch.
     */
    public void cancel() {
        finished = true;
        if (trail != null) {
            trail.markExpired();
            trail = null;
        }
    }

    @Override
    public void func_225606_a_(IVertexBuilder buffer, ActiveRenderInfo renderInfo, float partialTicks) {
        Vector3d cameraPos = renderInfo.func_216785_c();
        float x = (float)(MathHelper.func_219803_d(partialTicks, this.field_187123_c, this.field_187126_f) - cameraPos.func_82615_a());
        float y = (float)(MathHelper.func_219803_d(partialTicks, this.field_187124_d, this.field_187127_g) - cameraPos.func_82617_b());
        float z = (float)(MathHelper.func_219803_d(partialTicks, this.field_187125_e, this.field_187128_h) - cameraPos.func_82616_c());

        // Adding a partial tick's worth of spin smooths the rotation between ticks.
        float currentRotation = rotation + rotationSpeed * partialTicks;
        float currentScale = size * scale;

        Vector3f cameraRight = renderInfo.func_227996_l_();
        Vector3f cameraUp = renderInfo.func_227997_m_();
        // right is cameraUp crossed with cameraRight, and up is cameraRight crossed with right,
        // each normalised, so both axes are perpendicular to cameraRight and to each other.
        Vector3f right = new Vector3f(cameraUp.func_195899_a(), cameraUp.func_195900_b(), cameraUp.func_195902_c());
        right.func_195896_c(cameraRight);
        right.func_229194_d_();
        Vector3f up = new Vector3f(cameraRight.func_195899_a(), cameraRight.func_195900_b(), cameraRight.func_195902_c());
        up.func_195896_c(right);
        up.func_229194_d_();

        // 0.017453292 is π/180, converting degrees to radians.
        float cosR = MathHelper.func_76134_b(currentRotation * 0.017453292F);
        float sinR = MathHelper.func_76126_a(currentRotation * 0.017453292F);

        // A 2D rotation within the right/up plane; at 90 degrees rotatedRight becomes -up and
        // rotatedUp becomes right.
        Vector3f rotatedRight = new Vector3f(
            right.func_195899_a() * cosR - up.func_195899_a() * sinR,
            right.func_195900_b() * cosR - up.func_195900_b() * sinR,
            right.func_195902_c() * cosR - up.func_195902_c() * sinR
        );

        Vector3f rotatedUp = new Vector3f(
            right.func_195899_a() * sinR + up.func_195899_a() * cosR,
            right.func_195900_b() * sinR + up.func_195900_b() * cosR,
            right.func_195902_c() * sinR + up.func_195902_c() * cosR
        );

        // After scaling, the corners are the centre ± rotatedRight ± rotatedUp, so the quad is
        // twice currentScale across.
        rotatedRight.func_195898_a(currentScale);
        rotatedUp.func_195898_a(currentScale);

        // v1 is read from func_217562_e and v0 from func_217560_f; the corners pair u0 with
        // -rotatedRight and v0 with -rotatedUp.
        float u0 = this.func_217563_c();
        float u1 = this.func_217564_d();
        float v1 = this.func_217562_e();
        float v0 = this.func_217560_f();
        int light = this.func_189214_a(partialTicks);

        buffer.func_225582_a_(x - rotatedRight.func_195899_a() - rotatedUp.func_195899_a(), y - rotatedRight.func_195900_b() - rotatedUp.func_195900_b(), z - rotatedRight.func_195902_c() - rotatedUp.func_195902_c())
              .func_225583_a_(u0, v0).func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as).func_227886_a_(light).func_181675_d();
        buffer.func_225582_a_(x - rotatedRight.func_195899_a() + rotatedUp.func_195899_a(), y - rotatedRight.func_195900_b() + rotatedUp.func_195900_b(), z - rotatedRight.func_195902_c() + rotatedUp.func_195902_c())
              .func_225583_a_(u0, v1).func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as).func_227886_a_(light).func_181675_d();
        buffer.func_225582_a_(x + rotatedRight.func_195899_a() + rotatedUp.func_195899_a(), y + rotatedRight.func_195900_b() + rotatedUp.func_195900_b(), z + rotatedRight.func_195902_c() + rotatedUp.func_195902_c())
              .func_225583_a_(u1, v1).func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as).func_227886_a_(light).func_181675_d();
        buffer.func_225582_a_(x + rotatedRight.func_195899_a() - rotatedUp.func_195899_a(), y + rotatedRight.func_195900_b() - rotatedUp.func_195900_b(), z + rotatedRight.func_195902_c() - rotatedUp.func_195902_c())
              .func_225583_a_(u1, v0).func_227885_a_(this.field_70552_h, this.field_70553_i, this.field_70551_j, this.field_82339_as).func_227886_a_(light).func_181675_d();
    }

    @Override
    public int func_189214_a(float partialTicks) {
        // 15728880 is 240 | 240 << 16, block and sky light of 15, so the sprite glows in any
        // surroundings.
        return 15728880;
    }

    @Override
    public IParticleRenderType func_217558_b() {
        return IParticleRenderType.field_217603_c;
    }

    public static class DevilSkyParticle implements IParticleFactory<BasicParticleType> {
        private final IAnimatedSprite sprite;

        public DevilSkyParticle(IAnimatedSprite sprite) {
            this.sprite = sprite;
        }

        @Nullable
        public Particle createParticle(BasicParticleType type, ClientWorld world,
                                       double x, double y, double z,
                                       double velocityX, double velocityY, double velocityZ) {
            TrackedParticle particle = new TrackedParticle(world, x, y, z, velocityX, velocityY, velocityZ, this.sprite);
            // The sprite is chosen once here, and the tick never chooses again, so it stays for
            // the particle's life.
            particle.func_217568_a(this.sprite);
            return particle;
        }

        @Nullable
        @Override
        public Particle func_199234_a(BasicParticleType data, ClientWorld world,
                                      double x, double y, double z,
                                      double velocityX, double velocityY, double velocityZ) {
            // The particle manager calls this method; it forwards unchanged to createParticle.
            return this.createParticle(data, world, x, y, z, velocityX, velocityY, velocityZ);
        }
    }
}
