// Stand-in for Minecraft's net.minecraft.client.particle.Particle, which cannot be had here.
package net.minecraft.client.particle;

import java.util.Random;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.math.BlockPos;

public abstract class Particle {
    protected final ClientWorld field_187122_b;
    protected double field_187123_c;
    protected double field_187124_d;
    protected double field_187125_e;
    protected double field_187126_f;
    protected double field_187127_g;
    protected double field_187128_h;
    protected double field_187129_i;
    protected double field_187130_j;
    protected double field_187131_k;
    protected boolean field_187132_l;
    protected boolean field_190017_n = true;
    protected boolean field_187133_m;
    protected final Random field_187136_p = new Random();
    protected int field_70546_d;
    protected int field_70547_e;
    protected float field_70545_g;
    protected float field_70552_h = 1.0F;
    protected float field_70553_i = 1.0F;
    protected float field_70551_j = 1.0F;
    protected float field_82339_as = 1.0F;

    protected Particle(ClientWorld level, double x, double y, double z) {
        this.field_187122_b = level;
        func_187109_b(x, y, z);
        this.field_187123_c = x;
        this.field_187124_d = y;
        this.field_187125_e = z;
        this.field_70547_e = (int) (4.0F / (field_187136_p.nextFloat() * 0.9F + 0.1F));
    }

    public Particle(ClientWorld level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(level, x, y, z);
        this.field_187129_i = xSpeed + (Math.random() * 2.0D - 1.0D) * 0.4F;
        this.field_187130_j = ySpeed + (Math.random() * 2.0D - 1.0D) * 0.4F;
        this.field_187131_k = zSpeed + (Math.random() * 2.0D - 1.0D) * 0.4F;
        float speed = (float) (Math.random() + Math.random() + 1.0D) * 0.15F;
        float length = (float) Math.sqrt(field_187129_i * field_187129_i + field_187130_j * field_187130_j + field_187131_k * field_187131_k);
        this.field_187129_i = field_187129_i / length * speed * 0.4F;
        this.field_187130_j = field_187130_j / length * speed * 0.4F + 0.1F;
        this.field_187131_k = field_187131_k / length * speed * 0.4F;
    }

    public void func_70538_b(float red, float green, float blue) {
        this.field_70552_h = red;
        this.field_70553_i = green;
        this.field_70551_j = blue;
    }

    protected void func_82338_g(float alpha) {
        this.field_82339_as = alpha;
    }

    public void func_189213_a() {
        field_187123_c = field_187126_f;
        field_187124_d = field_187127_g;
        field_187125_e = field_187128_h;
        if (field_70546_d++ >= field_70547_e) {
            func_187112_i();
        } else {
            field_187130_j -= 0.04D * field_70545_g;
            func_187110_a(field_187129_i, field_187130_j, field_187131_k);
            field_187129_i *= 0.98F;
            field_187130_j *= 0.98F;
            field_187131_k *= 0.98F;
            if (field_187132_l) {
                field_187129_i *= 0.7F;
                field_187131_k *= 0.7F;
            }
        }
    }

    public abstract void func_225606_a_(IVertexBuilder buffer, ActiveRenderInfo renderInfo, float partialTicks);

    public abstract IParticleRenderType func_217558_b();

    public void func_187112_i() {
        this.field_187133_m = true;
    }

    public void func_187109_b(double x, double y, double z) {
        this.field_187126_f = x;
        this.field_187127_g = y;
        this.field_187128_h = z;
    }

    /**
     * Only a downward step is checked, by testing whether the block at the target point is air.
     * For example, y 64.3 moving by -0.5 lands in block 63, so y becomes 64.0, the particle counts
     * as grounded and its vertical speed drops to zero. Minecraft collides the particle's box with
     * block shapes on all three axes.
     */
    public void func_187110_a(double dx, double dy, double dz) {
        double targetY = field_187127_g + dy;
        if (field_190017_n && dy < 0.0D) {
            BlockPos below = new BlockPos(field_187126_f + dx, targetY, field_187128_h + dz);
            if (!field_187122_b.func_180495_p(below).func_196958_f()) {
                targetY = below.func_177956_o() + 1.0D;
            }
        }
        double movedY = targetY - field_187127_g;
        field_187132_l = dy != movedY && dy < 0.0D;
        if (dy != movedY) {
            field_187130_j = 0.0D;
        }
        func_187109_b(field_187126_f + dx, targetY, field_187128_h + dz);
    }

    protected int func_189214_a(float partialTick) {
        BlockPos pos = new BlockPos(field_187126_f, field_187127_g, field_187128_h);
        // Light is full sky light in air and zero elsewhere, with no block light, whereas
        // Minecraft reads the world's combined light at that position.
        int sky = field_187122_b.func_180495_p(pos).func_196958_f() ? 15 : 0;
        return sky << 20;
    }

    public boolean func_187113_k() {
        return !field_187133_m;
    }
}
