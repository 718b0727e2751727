// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingRenderer, which cannot be had here.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;

public abstract class LivingRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements IEntityRenderer<T, M> {
    protected M field_77045_g;
    protected final List<LayerRenderer<T, M>> field_177097_h = new ArrayList<>();

    public LivingRenderer(EntityRendererManager renderManager, M model, float shadowRadius) {
        super(renderManager);
        this.field_77045_g = model;
        this.field_76989_e = shadowRadius;
    }

    public final boolean func_177094_a(LayerRenderer<T, M> layer) {
        return field_177097_h.add(layer);
    }

    @Override
    public M func_217764_d() {
        return field_77045_g;
    }

    @Override
    public void func_225623_a_(T entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer,
            int packedLight) {
        matrixStack.func_227860_a_();
        // Turns by the entity's yaw; Minecraft uses the separate body yaw and passes head yaw
        // minus body yaw to the model, where 0 is given below.
        float bodyRot = MathHelper.func_219799_g(partialTicks, entity.field_70126_B, entity.field_70177_z);
        float headPitch = MathHelper.func_219799_g(partialTicks, entity.field_70127_C, entity.field_70125_A);
        float ageInTicks = entity.field_70173_aa + partialTicks;
        func_225621_a_(entity, matrixStack, ageInTicks, bodyRot, partialTicks);
        matrixStack.func_227862_a_(-1.0F, -1.0F, 1.0F);
        matrixStack.func_227861_a_(0.0D, -1.501F, 0.0D);
        Vector3d motion = entity.func_213322_ci();
        // Limb swing is derived from horizontal motion and age; Minecraft interpolates the
        // entity's stored walk speed and position.
        float speed = (float) Math.sqrt(motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c);
        float limbSwingAmount = Math.min(speed * 4.0F, 1.0F);
        float limbSwing = ageInTicks * limbSwingAmount;
        field_77045_g.func_212843_a_(entity, limbSwing, limbSwingAmount, partialTicks);
        field_77045_g.func_225597_a_(entity, limbSwing, limbSwingAmount, ageInTicks, 0.0F, headPitch);
        int overlay = OverlayTexture.func_229201_a_(OverlayTexture.func_229199_a_(0.0F),
                OverlayTexture.func_229202_a_(entity.field_70737_aN > 0 || entity.field_70725_aQ > 0));
        // Always the model's render type at full alpha; Minecraft skips or fades invisible
        // entities.
        field_77045_g.func_225598_a_(matrixStack, buffer.getBuffer(field_77045_g.func_228282_a_(func_110775_a(entity))),
                packedLight, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
        for (LayerRenderer<T, M> layer : field_177097_h) {
            layer.func_225628_a_(matrixStack, buffer, packedLight, entity, limbSwing, limbSwingAmount, partialTicks, ageInTicks,
                    0.0F, headPitch);
        }
        matrixStack.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    protected void func_225621_a_(T entity, MatrixStack matrixStack, float ageInTicks, float rotationYaw, float partialTicks) {
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0F - rotationYaw));
        if (entity.field_70725_aQ > 0) {
            float fall = (float) Math.sqrt((entity.field_70725_aQ + partialTicks - 1.0F) / 20.0F * 1.6F);
            matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(Math.min(fall, 1.0F) * 90.0F));
        }
    }
}
