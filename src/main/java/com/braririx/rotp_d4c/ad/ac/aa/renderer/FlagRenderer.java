/*
 * Draws an AnimatedEffectEntity as a textured RibbonModel, but only while its animation has
 * started. It fades the model in over the first fifth of its progress and out over the last fifth,
 * and grows and shrinks it with a sine-curve scale. The model is first animated from the entity's
 * tick count plus partialTicks, then rendered into the buffer for the model's render type of the
 * texture. Both steps sit inside one push/pop pair of the matrix stack, so the scale does not leak
 * to later renders. The base renderer is called afterwards whether or not the animation has
 * started.
 */
package com.braririx.rotp_d4c.ad.ac.aa.renderer;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.braririx.rotp_d4c.client.model.ribbon.RibbonModel;
import com.braririx.rotp_d4c.entity.AnimatedEffectEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;

public class FlagRenderer extends EntityRenderer<AnimatedEffectEntity> {
    private static final ResourceLocation FLAG_TEXTURE = new ResourceLocation("rotp_d4c", "textures/entity/flag.png");
    private final RibbonModel flagModel;
    
    public FlagRenderer(EntityRendererManager renderManager) {
        super(renderManager);
        this.flagModel = new RibbonModel();
    }
    
    @Override
    public ResourceLocation func_110775_a(AnimatedEffectEntity entity) {
        return FLAG_TEXTURE;
    }
    
    @Override
    public void func_225623_a_(AnimatedEffectEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        if (entity.isAnimationStarted()) {
            float animationProgress = entity.getAnimationProgress();
            // Worked example: progress 0.1 gives alpha 0.1 / 0.2 = 0.5, and progress 0.9 on the
            // second branch gives (1 - 0.9) / 0.2 = 0.5. Anywhere from 0.2 to 0.8, alpha stays at
            // 1.
            float alpha = 1.0F;
            
            // 在动画的開始和結束阶段逐渐改变透明度
            if (animationProgress < 0.2F) {
                alpha = animationProgress / 0.2F;
            } else if (animationProgress > 0.8F) {
                alpha = (1.0F - animationProgress) / 0.2F;
            }
            
            // 保存矩阵状态
            matrixStack.func_227860_a_();
            
            // 随动画进度按正弦曲线缩放
            float scale = 0.8F + 0.2F * (float)Math.sin(animationProgress * Math.PI);
            // Scale is 0.8 at progress 0 and 1, and peaks at 1.0 at progress 0.5.
            matrixStack.func_227862_a_(scale, scale, scale);
            
            // 設置旗帜動画
            flagModel.animateRibbon(entity, 0, 0, entity.field_70173_aa + partialTicks, 0, 0);
            
            // 渲染旗帜
            IVertexBuilder builder = buffer.getBuffer(flagModel.func_228282_a_(FLAG_TEXTURE));
            flagModel.func_225598_a_(matrixStack, builder, packedLight, OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, alpha);
            
            // 返回到上一个Matrix
            matrixStack.func_227865_b_();
        }
        
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }
}
