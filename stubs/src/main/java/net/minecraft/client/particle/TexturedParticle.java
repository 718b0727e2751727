// Stand-in for Minecraft's net.minecraft.client.particle.TexturedParticle, which cannot be had here.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;

public abstract class TexturedParticle extends Particle {
    protected float field_70544_f = 0.1F * (field_187136_p.nextFloat() * 0.5F + 0.5F) * 2.0F;

    protected TexturedParticle(ClientWorld level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TexturedParticle(ClientWorld level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    @Override
    public void func_225606_a_(IVertexBuilder buffer, ActiveRenderInfo renderInfo, float partialTicks) {
        Vector3d camera = renderInfo.func_216785_c();
        float x = (float) (MathHelper.func_219803_d(partialTicks, field_187123_c, field_187126_f) - camera.field_72450_a);
        float y = (float) (MathHelper.func_219803_d(partialTicks, field_187124_d, field_187127_g) - camera.field_72448_b);
        float z = (float) (MathHelper.func_219803_d(partialTicks, field_187125_e, field_187128_h) - camera.field_72449_c);
        // The camera's rotation is used as it stands; Minecraft instead multiplies a copy of it by
        // a turn about Z through the particle's interpolated roll whenever that roll is not zero,
        // which this stub never does.
        Quaternion rotation = renderInfo.func_227995_f_();
        Vector3f[] corners = {new Vector3f(-1.0F, -1.0F, 0.0F), new Vector3f(-1.0F, 1.0F, 0.0F),
                new Vector3f(1.0F, 1.0F, 0.0F), new Vector3f(1.0F, -1.0F, 0.0F)};
        float size = func_217561_b(partialTicks);
        for (Vector3f corner : corners) {
            corner.func_214905_a(rotation);
            corner.func_195898_a(size);
            corner.func_195904_b(x, y, z);
        }
        float u0 = func_217563_c();
        float u1 = func_217564_d();
        float v0 = func_217562_e();
        float v1 = func_217560_f();
        float[][] uvs = {{u1, v1}, {u1, v0}, {u0, v0}, {u0, v1}};
        int light = func_189214_a(partialTicks);
        for (int i = 0; i < 4; i++) {
            buffer.func_225582_a_(corners[i].func_195899_a(), corners[i].func_195900_b(), corners[i].func_195902_c())
                    .func_225583_a_(uvs[i][0], uvs[i][1])
                    .func_227885_a_(field_70552_h, field_70553_i, field_70551_j, field_82339_as)
                    .func_227886_a_(light)
                    .func_181675_d();
        }
    }

    public float func_217561_b(float partialTicks) {
        return field_70544_f;
    }

    protected abstract float func_217563_c();

    protected abstract float func_217564_d();

    protected abstract float func_217562_e();

    protected abstract float func_217560_f();
}
