package com.braririx.rotp_d4c.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

/**
 * Placeholder for the Blockbench export of the D4C stand model (art not held by the project): the
 * humanoid parts that PosedHumanoidStandModel copies, with no cubes.
 */
public class StandModelData extends EntityModel<Entity> {
    public final ModelRenderer head = new ModelRenderer(this);
    public final ModelRenderer body = new ModelRenderer(this);
    public final ModelRenderer leftArm = new ModelRenderer(this);
    public final ModelRenderer rightArm = new ModelRenderer(this);
    public final ModelRenderer leftLeg = new ModelRenderer(this);
    public final ModelRenderer rightLeg = new ModelRenderer(this);

    @Override
    public void func_225597_a_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
    }
}
