/*
 * Builds a fixed tree of fifteen thin 16 by 2 by 0.1 boxes in five groups of three, and sways it
 * using an AnimatedEffectEntity's animation progress. The constructor links every part once.
 * animateRibbon is reached through func_225597_a_ and writes rotation fields on the five branches
 * and on root whenever the entity's animation has started. func_225598_a_ draws by handing its
 * arguments to root alone. The only state kept between calls is the rotation fields left on the
 * parts.
 */
package com.braririx.rotp_d4c.client.model.ribbon;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.braririx.rotp_d4c.entity.AnimatedEffectEntity;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class RibbonModel extends EntityModel<AnimatedEffectEntity> {
    /**
     * Top of the tree: branch1 and branch2 are passed to its func_78792_a, and the other branches
     * are reached only through branch2.
     */
    private final ModelRenderer root;
    private final ModelRenderer branch1;
    private final ModelRenderer branch1Plate1;
    private final ModelRenderer branch1Plate2;
    private final ModelRenderer branch1Plate3;

    /**
     * branch2 starts a nested chain: branch3 is passed to branch2's func_78792_a, branch4 to
     * branch3's and branch5 to branch4's, whereas branch1 sits directly under root.
     */
    private final ModelRenderer branch2;
    private final ModelRenderer branch2Plate1;
    private final ModelRenderer branch2Plate2;
    private final ModelRenderer branch2Plate3;

    private final ModelRenderer branch3;
    private final ModelRenderer branch3Plate1;
    private final ModelRenderer branch3Plate2;
    private final ModelRenderer branch3Plate3;

    private final ModelRenderer branch4;
    private final ModelRenderer branch4Plate1;
    private final ModelRenderer branch4Plate2;
    private final ModelRenderer branch4Plate3;

    private final ModelRenderer branch5;
    private final ModelRenderer branch5Plate1;
    private final ModelRenderer branch5Plate2;
    private final ModelRenderer branch5Plate3;

    /**
     * Each plate is placed at 0, 2 or 4 inside its branch and is 2.0 tall, so a branch spans 6
     * units. That is why branch3, branch4 and branch5 sit at 6.0 inside their predecessor, and why
     * branch1 at -15 ends at -9, where branch2 begins. The second func_78784_a argument climbs by
     * 2 per plate, from 0 to 28, matching the 2.0 box height.
     */
    public RibbonModel() {
        this.field_78090_t = 32;
        this.field_78089_u = 32;

        root = new ModelRenderer(this);
        root.func_78793_a(0.0F, 6.0F, 0.75F);
        // Only root gets a starting rotation here. animateRibbon later overwrites root's
        // field_78796_g but never the field_78808_h set from the z argument, so that value stays
        // for the model's life.
        setRotation(root, 0.0F, 0.0F, -1.5708F);

        branch1 = new ModelRenderer(this);
        branch1.func_78793_a(0.0F, -15.0F, 0.0F);
        root.func_78792_a(branch1);

        branch1Plate1 = new ModelRenderer(this);
        branch1Plate1.func_78793_a(0.0F, 0.0F, 0.0F);
        branch1.func_78792_a(branch1Plate1);
        branch1Plate1.func_78784_a(0, 0).func_228303_a_(-8.0F, 0.0F, -0.05F, 16.0F, 2.0F, 0.1F, 0.0F, false);

        branch1Plate2 = new ModelRenderer(this);
        branch1Plate2.func_78793_a(0.0F, 2.0F, 0.0F);
        branch1.func_78792_a(branch1Plate2);
        branch1Plate2.func_78784_a(0, 2).func_228303_a_(-8.0F, 0.0F, -0.05F, 16.0F, 2.0F, 0.1F, 0.0F, false);

        branch1Plate3 = new ModelRenderer(this);
        branch1Plate3.func_78793_a(0.0F, 4.0F, 0.0F);
        branch1.func_78792_a(branch1Plate3);
        branch1Plate3.func_78784_a(0, 4).func_228303_a_(-8.0F, 0.0F, -0.05F, 16.0F, 2.0F, 0.1F, 0.0F, false);

        branch2 = new ModelRenderer(this);
        branch2.func_78793_a(0.0F, -9.0F, 0.0F);
        root.func_78792_a(branch2);

        branch2Plate1 = new ModelRenderer(this);
        branch2Plate1.func_78793_a(0.0F, 0.0F, 0.0F);
        branch2.func_78792_a(branch2Plate1);
        branch2Plate1.func_78784_a(0, 6).func_228303_a_(-8.0F, 0.0F, -0.05F, 16.0F, 2.0F, 0.1F, 0.0F, false);

        branch2Plate2 = new ModelRenderer(this);
        branch2Plate2.func_78793_a(0.0F, 2.0F, 0.0F);
        branch2.func_78792_a(branch2Plate2);
        branch2Plate2.func_78784_a(0, 8).func_228303_a_(-8.0F, 0.0F, -0.05F, 16.0F, 2.0F, 0.1F, 0.0F, false);

        branch2Plate3 = new ModelRenderer(this);
        branch2Plate3.func_78793_a(0.0F, 4.0F, 0.0F);
        branch2.func_78792_a(branch2Plate3);
        branch2Plate3.func_78784_a(0, 10).func_228303_a_(-8.0F, 0.0F, -0.05F, 16.0F, 2.0F, 0.1F, 0.0F, false);

        branch3 = new ModelRenderer(this);
        branch3.func_78793_a(0.0F, 6.0F, 0.0F);
        branch2.func_78792_a(branch3);

        branch3Plate1 = new ModelRenderer(this);
        branch3Plate1.func_78793_a(0.0F, 0.0F, 0.0F);
        branch3.func_78792_a(branch3Plate1);
        branch3Plate1.func_78784_a(0, 12).func_228303_a_(-8.0F, 0.0F, -0.05F, 16.0F, 2.0F, 0.1F, 0.0F, false);

        branch3Plate2 = new ModelRenderer(this);
        branch3Plate2.func_78793_a(0.0F, 2.0F, 0.0F);
        branch3.func_78792_a(branch3Plate2);
        branch3Plate2.func_78784_a(0, 14).func_228303_a_(-8.0F, 0.0F, -0.05F, 16.0F, 2.0F, 0.1F, 0.0F, false);

        branch3Plate3 = new ModelRenderer(this);
        branch3Plate3.func_78793_a(0.0F, 4.0F, 0.0F);
        branch3.func_78792_a(branch3Plate3);
        branch3Plate3.func_78784_a(0, 16).func_228303_a_(-8.0F, 0.0F, -0.05F, 16.0F, 2.0F, 0.1F, 0.0F, false);

        branch4 = new ModelRenderer(this);
        branch4.func_78793_a(0.0F, 6.0F, 0.0F);
        branch3.func_78792_a(branch4);

        branch4Plate1 = new ModelRenderer(this);
        branch4Plate1.func_78793_a(0.0F, 0.0F, 0.0F);
        branch4.func_78792_a(branch4Plate1);
        branch4Plate1.func_78784_a(0, 18).func_228303_a_(-8.0F, 0.0F, -0.05F, 16.0F, 2.0F, 0.1F, 0.0F, false);

        branch4Plate2 = new ModelRenderer(this);
        branch4Plate2.func_78793_a(0.0F, 2.0F, 0.0F);
        branch4.func_78792_a(branch4Plate2);
        branch4Plate2.func_78784_a(0, 20).func_228303_a_(-8.0F, 0.0F, -0.05F, 16.0F, 2.0F, 0.1F, 0.0F, false);

        branch4Plate3 = new ModelRenderer(this);
        branch4Plate3.func_78793_a(0.0F, 4.0F, 0.0F);
        branch4.func_78792_a(branch4Plate3);
        branch4Plate3.func_78784_a(0, 22).func_228303_a_(-8.0F, 0.0F, -0.05F, 16.0F, 2.0F, 0.1F, 0.0F, false);

        branch5 = new ModelRenderer(this);
        branch5.func_78793_a(0.0F, 6.0F, 0.0F);
        branch4.func_78792_a(branch5);

        branch5Plate1 = new ModelRenderer(this);
        branch5Plate1.func_78793_a(0.0F, 0.0F, 0.0F);
        branch5.func_78792_a(branch5Plate1);
        branch5Plate1.func_78784_a(0, 24).func_228303_a_(-8.0F, 0.0F, -0.05F, 16.0F, 2.0F, 0.1F, 0.0F, false);

        branch5Plate2 = new ModelRenderer(this);
        branch5Plate2.func_78793_a(0.0F, 2.0F, 0.0F);
        branch5.func_78792_a(branch5Plate2);
        branch5Plate2.func_78784_a(0, 26).func_228303_a_(-8.0F, 0.0F, -0.05F, 16.0F, 2.0F, 0.1F, 0.0F, false);

        branch5Plate3 = new ModelRenderer(this);
        branch5Plate3.func_78793_a(0.0F, 4.0F, 0.0F);
        branch5.func_78792_a(branch5Plate3);
        branch5Plate3.func_78784_a(0, 28).func_228303_a_(-8.0F, 0.0F, -0.05F, 16.0F, 2.0F, 0.1F, 0.0F, false);
    }

    /**
     * The bend amplitude grows in step with progress, so a progress of 0 still writes every field
     * but leaves each at 0.
     */
    public void animateRibbon(AnimatedEffectEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                              float netHeadYaw, float headPitch) {
        // When the entity is null or its animation has not started, nothing is written, so the
        // parts keep whatever rotations the previous call left, which before the first started
        // frame are the constructor's values.
        if (entity != null && entity.isAnimationStarted()) {
            float progress = entity.getAnimationProgress();

            // 根据进度设置弯曲效果
            float bend = (float) Math.sin(ageInTicks * 0.3F) * 0.1F * progress;
            // Worked example: ageInTicks 5 and progress 1 give sin(1.5) ≈ 0.9975, so bend ≈
            // 0.0997, and branch2 to branch5 get about 0.0798, 0.0598, 0.0399 and 0.0199. The
            // amplitude drops by 0.2 of bend per step down the chain. For root with the same
            // inputs, sin(1.0) * 0.05 ≈ 0.042.
            branch1.field_78808_h = bend;
            branch2.field_78808_h = bend * 0.8F;
            branch3.field_78808_h = bend * 0.6F;
            branch4.field_78808_h = bend * 0.4F;
            branch5.field_78808_h = bend * 0.2F;

            // 添加轻微的摆动
            root.field_78796_g = (float) Math.sin(ageInTicks * 0.2F) * 0.05F * progress;
        }
    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        // Only root receives the matrix stack, buffer, light, overlay and colour, so a part is
        // drawn only if the constructor linked it beneath root.
        root.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Writes x, y and z into field_78795_f, field_78796_g and field_78808_h in that order.
     * animateRibbon sets two of these same fields directly on the branches and on root.
     */
    public void setRotation(ModelRenderer modelRenderer, float x, float y, float z) {
        modelRenderer.field_78795_f = x;
        modelRenderer.field_78796_g = y;
        modelRenderer.field_78808_h = z;
    }

    @Override
    public void func_225597_a_(AnimatedEffectEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                               float netHeadYaw, float headPitch) {
        // A null entity is ignored by animateRibbon.
        animateRibbon(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }
}
