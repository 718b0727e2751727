/*
 * Defines a short-lived sprite particle that drifts, slows, shrinks and darkens each tick, plus a
 * factory that builds it at 0.75 size. The constructor scales the spawn velocity and derives the
 * lifetime from the size. Each tick moves the particle, applies drag, shrinks it and fades its
 * colour, in that order. The particle expires at the end of its lifetime or once it is too small.
 */
package com.braririx.rotp_d4c.particle;

import javax.annotation.Nullable;

import net.minecraft.client.particle.IAnimatedSprite;
import net.minecraft.client.particle.IParticleFactory;
import net.minecraft.client.particle.IParticleRenderType;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteTexturedParticle;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.particles.BasicParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class FadingParticle extends SpriteTexturedParticle {
    float initialScale;

    protected FadingParticle(ClientWorld world, double x, double y, double z,
                             double velocityX, double velocityY, double velocityZ, float size) {
        super(world, x, y, z, 0.0D, 0.0D, 0.0D);
        
        // Cuts whatever motion the base constructor set to a tenth; the caller's velocity, taken
        // at 40%, is then added on top.
        this.field_187129_i *= 0.1F;
        this.field_187130_j *= 0.1F;
        this.field_187131_k *= 0.1F;
        
        this.field_187129_i += velocityX * 0.4D;
        this.field_187130_j += velocityY * 0.4D;
        this.field_187131_k += velocityZ * 0.4D;
        
        this.func_70538_b(1.0F, 1.0F, 1.0F);
        
        this.field_70544_f *= 1F;
        this.field_70544_f *= size;
        this.initialScale = this.field_70544_f;
        
        // The divisor lies in [0.6, 1.4), so the base lifetime runs from 42 to 100 ticks; at size
        // 0.75 that becomes 31 to 75 ticks.
        this.field_70547_e = (int)(60.0D / (Math.random() * 0.8D + 0.6D));
        this.field_70547_e = (int)(this.field_70547_e * size);
        this.field_190017_n = true;
    }

    @Override
    public void func_189213_a() {
        this.field_187123_c = this.field_187126_f;
        this.field_187124_d = this.field_187127_g;
        this.field_187125_e = this.field_187128_h;
        
        // Age is compared before it is incremented, so a lifetime of 75 lets the particle move on
        // 75 ticks and expire on the 76th.
        if (this.field_70546_d++ >= this.field_70547_e) {
            this.func_187112_i();
            return;
        }
        
        this.func_187110_a(this.field_187129_i, this.field_187130_j, this.field_187131_k);
        this.field_187129_i *= 0.96F;
        this.field_187130_j *= 0.96F;
        this.field_187131_k *= 0.96F;
        
        // On the ground the horizontal motion keeps about 0.67 of its value per tick, counting the
        // 0.96 drag above.
        if (this.field_187132_l) {
            this.field_187129_i *= 0.7F;
            this.field_187131_k *= 0.7F;
        }
        
        // Scale falls 8% per tick, so a scale of 0.1 drops below the 0.02 cutoff after 20 ticks.
        this.field_70544_f *= 0.92;
        if (this.field_70544_f < 0.02F) {
            this.func_187112_i();
            return;
        }
        
        // Each colour channel loses 4% per tick; after 20 ticks it is about 44% of its start.
        float decay = 0.96F;
        this.field_70552_h *= decay;
        this.field_70553_i *= decay;
        this.field_70551_j *= decay;
    }

    @Override
    public int func_189214_a(float partialTicks) {
        // Puts 180 in both halves, which the lightmap reads as block and sky light of 11 (180 >>
        // 4), so brightness ignores the surroundings.
        int light = 180;
        return light | (light << 16);
    }

    @Override
    public IParticleRenderType func_217558_b() {
        return IParticleRenderType.field_217603_c;
    }

    @OnlyIn(Dist.CLIENT)
    public static class AnnihilateParticle implements IParticleFactory<BasicParticleType> {
        private final IAnimatedSprite sprite;

        public AnnihilateParticle(IAnimatedSprite sprite) {
            this.sprite = sprite;
        }

        @Nullable
        public Particle createParticle(BasicParticleType type, ClientWorld world,
                                       double x, double y, double z,
                                       double velocityX, double velocityY, double velocityZ) {
            FadingParticle particle = new FadingParticle(world, x, y, z, velocityX, velocityY, velocityZ, 0.75F);
            particle.func_217566_b(this.sprite);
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
