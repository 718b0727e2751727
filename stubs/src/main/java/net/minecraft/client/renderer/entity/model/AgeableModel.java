// Stand-in for Minecraft's net.minecraft.client.renderer.entity.model.AgeableModel, which cannot be had here.
package net.minecraft.client.renderer.entity.model;

import java.util.function.Function;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public abstract class AgeableModel<E extends Entity> extends EntityModel<E> {
    protected AgeableModel(Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        // Head and body share one fixed half scale and 1.5 lift here, while Minecraft's
        // AgeableModel scales and offsets the child's head and body separately, from constructor
        // values.
        if (field_217114_e) {
            matrixStack.func_227860_a_();
            matrixStack.func_227862_a_(0.5F, 0.5F, 0.5F);
            matrixStack.func_227861_a_(0.0D, 1.5D, 0.0D);
        }
        for (ModelRenderer part : func_225600_b_()) {
            part.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        for (ModelRenderer part : func_225601_a_()) {
            part.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        if (field_217114_e) {
            matrixStack.func_227865_b_();
        }
    }

    protected abstract Iterable<ModelRenderer> func_225600_b_();

    protected abstract Iterable<ModelRenderer> func_225601_a_();
}
