// Stand-in for Ripples of the Past's com.github.standobyte.jojo.client.render.entity.renderer.stand.layer.StandModelLayerRenderer, which cannot be had here.
package com.github.standobyte.jojo.client.render.entity.renderer.stand.layer;

import java.util.Optional;

import com.github.standobyte.jojo.client.render.entity.model.stand.StandEntityModel;
import com.github.standobyte.jojo.client.render.entity.renderer.stand.StandEntityRenderer;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;

// Draws a second stand model with its own texture over the stand, posed the same way.
public class StandModelLayerRenderer<T extends StandEntity, M extends StandEntityModel<T>> extends LayerRenderer<T, M> {
    private final M layerModel;
    private final ResourceLocation texture;

    public StandModelLayerRenderer(StandEntityRenderer<T, M> entityRenderer, M layerModel, ResourceLocation texture) {
        super(entityRenderer);
        this.layerModel = layerModel;
        this.texture = texture;
    }

    // No stand skins here, so the caller passes an empty one.
    public boolean shouldRender(T entity, Optional<ResourceLocation> standSkin) {
        return entity.func_70089_S();
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, T entity,
            float limbSwing, float limbSwingAmount, float partialTick, float ticks, float yRotation, float xRotation) {
        if (!shouldRender(entity, Optional.empty())) {
            return;
        }
        layerModel.updatePartsVisibility(StandEntityModel.VisibilityMode.ALL);
        layerModel.func_212843_a_(entity, limbSwing, limbSwingAmount, partialTick);
        layerModel.func_225597_a_(entity, limbSwing, limbSwingAmount, ticks, yRotation, xRotation);
        int overlay = OverlayTexture.func_229201_a_(OverlayTexture.func_229199_a_(0.0F),
                OverlayTexture.func_229202_a_(entity.field_70737_aN > 0 || entity.field_70725_aQ > 0));
        layerModel.func_225598_a_(matrixStack, buffer.getBuffer(layerModel.func_228282_a_(texture)),
                packedLight, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
