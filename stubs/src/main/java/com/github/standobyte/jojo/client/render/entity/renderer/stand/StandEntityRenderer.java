// Stand-in for Ripples of the Past's com.github.standobyte.jojo.client.render.entity.renderer.stand.StandEntityRenderer, which cannot be had here.
package com.github.standobyte.jojo.client.render.entity.renderer.stand;

import com.github.standobyte.jojo.client.render.entity.model.stand.StandEntityModel;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.LivingRenderer;
import net.minecraft.util.ResourceLocation;

public class StandEntityRenderer<T extends StandEntity, M extends StandEntityModel<T>> extends LivingRenderer<T, M> {
    private final ResourceLocation texture;

    public StandEntityRenderer(EntityRendererManager renderManager, M model, ResourceLocation texture, float shadowRadius) {
        super(renderManager, model, shadowRadius);
        this.texture = texture;
    }

    @Override
    public ResourceLocation func_110775_a(T entity) {
        return texture;
    }

    @Override
    public void func_225623_a_(T entity, float yRotation, float partialTick, MatrixStack matrixStack, IRenderTypeBuffer buffer,
            int packedLight) {
        render(entity, yRotation, partialTick, matrixStack, buffer, packedLight);
    }

    // Mojang name of func_225623_a_, the one Ripples' renderers override.
    public void render(T entity, float yRotation, float partialTick, MatrixStack matrixStack, IRenderTypeBuffer buffer,
            int packedLight) {
        field_77045_g.updatePartsVisibility(StandEntityModel.VisibilityMode.ALL);
        super.func_225623_a_(entity, yRotation, partialTick, matrixStack, buffer, packedLight);
    }
}
