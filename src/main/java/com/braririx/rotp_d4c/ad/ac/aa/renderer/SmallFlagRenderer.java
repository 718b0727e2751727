/*
 * Draws a TypedAnimationEntity as a ScarfModel once its animation has started, using the same
 * texture path as the larger flag renderer but at full opacity and with no scaling. Each frame the
 * model is animated from the entity's tick count plus partialTicks, so motion stays smooth between
 * ticks. It is then rendered into the buffer for the model's render type of that texture. The base
 * renderer always runs afterwards, even when nothing was drawn.
 */
package com.braririx.rotp_d4c.ad.ac.aa.renderer;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.braririx.rotp_d4c.client.model.ribbon.ScarfModel;
import com.braririx.rotp_d4c.entity.TypedAnimationEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;

public class SmallFlagRenderer extends EntityRenderer<TypedAnimationEntity> {
    private static final ResourceLocation SMALL_FLAG_TEXTURE = new ResourceLocation("rotp_d4c", "textures/entity/flag.png");
    private final ScarfModel smallFlagModel;
    
    public SmallFlagRenderer(EntityRendererManager renderManager) {
        super(renderManager);
        this.smallFlagModel = new ScarfModel();
    }
    
    @Override
    public ResourceLocation func_110775_a(TypedAnimationEntity entity) {
        return SMALL_FLAG_TEXTURE;
    }
    
    @Override
    public void func_225623_a_(TypedAnimationEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        if (entity.isAnimationStarted()) {
            // 保存矩阵状态
            matrixStack.func_227860_a_();
            
            // 設置小旗帜动画
            smallFlagModel.animate(entity, 0, 0, entity.field_70173_aa + partialTicks, 0, 0);
            
            // 渲染小旗帜
            IVertexBuilder builder = buffer.getBuffer(smallFlagModel.func_228282_a_(SMALL_FLAG_TEXTURE));
            // Passing 1.0 for all four colour arguments draws the texture untinted and fully
            // opaque, unlike FlagRenderer, which fades the alpha.
            smallFlagModel.func_225598_a_(matrixStack, builder, packedLight, OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, 1.0F);
            
            // 恢复矩阵状态
            matrixStack.func_227865_b_();
        }
        
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }
}
