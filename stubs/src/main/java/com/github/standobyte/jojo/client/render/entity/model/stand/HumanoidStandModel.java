// Stand-in for Ripples of the Past's com.github.standobyte.jojo.client.render.entity.model.stand.HumanoidStandModel, which cannot be had here.
package com.github.standobyte.jojo.client.render.entity.model.stand;

import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.client.render.entity.pose.IModelPose;
import com.github.standobyte.jojo.client.render.entity.pose.ModelPose;
import com.github.standobyte.jojo.client.render.entity.pose.RotationAngle;
import com.github.standobyte.jojo.client.render.entity.pose.anim.PosedActionAnimation;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandPose;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.model.ModelRenderer;

// The parts carry no cubes of their own: the geometry comes from the Blockbench export that
// BlockbenchStandModelHelper copies in.
public class HumanoidStandModel<T extends StandEntity> extends StandEntityModel<T> {
    protected ModelRenderer head;
    protected ModelRenderer body;
    protected ModelRenderer upperPart;
    protected ModelRenderer torso;
    protected ModelRenderer leftArm;
    protected ModelRenderer leftArmJoint;
    protected ModelRenderer leftForeArm;
    protected ModelRenderer rightArm;
    protected ModelRenderer rightArmJoint;
    protected ModelRenderer rightForeArm;
    protected ModelRenderer leftLeg;
    protected ModelRenderer leftLegJoint;
    protected ModelRenderer leftLowerLeg;
    protected ModelRenderer rightLeg;
    protected ModelRenderer rightLegJoint;
    protected ModelRenderer rightLowerLeg;

    public HumanoidStandModel() {
        head = part(null, 0.0F, 0.0F, 0.0F);
        body = part(null, 0.0F, 0.0F, 0.0F);
        upperPart = part(body, 0.0F, 12.0F, 0.0F);
        torso = part(upperPart, 0.0F, -12.0F, 0.0F);
        leftArm = part(upperPart, 6.0F, -10.0F, 0.0F);
        leftArmJoint = part(leftArm, 0.0F, 4.0F, 0.0F);
        leftForeArm = part(leftArm, 0.0F, 4.0F, 0.0F);
        rightArm = part(upperPart, -6.0F, -10.0F, 0.0F);
        rightArmJoint = part(rightArm, 0.0F, 4.0F, 0.0F);
        rightForeArm = part(rightArm, 0.0F, 4.0F, 0.0F);
        leftLeg = part(body, 1.9F, 12.0F, 0.0F);
        leftLegJoint = part(leftLeg, 0.0F, 6.0F, 0.0F);
        leftLowerLeg = part(leftLeg, 0.0F, 6.0F, 0.0F);
        rightLeg = part(body, -1.9F, 12.0F, 0.0F);
        rightLegJoint = part(rightLeg, 0.0F, 6.0F, 0.0F);
        rightLowerLeg = part(rightLeg, 0.0F, 6.0F, 0.0F);
    }

    private ModelRenderer part(ModelRenderer parent, float x, float y, float z) {
        ModelRenderer part = new ModelRenderer(this);
        part.func_78793_a(x, y, z);
        if (parent != null) {
            parent.func_78792_a(part);
        }
        return part;
    }

    @Override
    protected RotationAngle[][] initSummonPoseRotations() {
        return new RotationAngle[][] {
            {
                RotationAngle.fromDegrees(leftArm, -60, 0, -30),
                RotationAngle.fromDegrees(leftForeArm, -45, 0, 0),
                RotationAngle.fromDegrees(rightArm, -60, 0, 30),
                RotationAngle.fromDegrees(rightForeArm, -45, 0, 0)
            },
            {
                RotationAngle.fromDegrees(body, 0, 30, 0),
                RotationAngle.fromDegrees(rightArm, -90, 0, 0),
                RotationAngle.fromDegrees(rightForeArm, 0, 0, 0)
            }
        };
    }

    @Override
    protected void initActionPoses() {
        actionAnim.putIfAbsent(StandPose.RANGED_ATTACK, new PosedActionAnimation.Builder<T>()
                .addPose(StandEntityAction.Phase.PERFORM, new ModelPose<T>(
                        RotationAngle.fromDegrees(rightArm, -90, 0, 0),
                        RotationAngle.fromDegrees(rightForeArm, 0, 0, 0)))
                .build(idlePose));
    }

    @Override
    protected ModelPose<T> initIdlePose() {
        return new ModelPose<>(
                RotationAngle.fromDegrees(head, 0, 0, 0),
                RotationAngle.fromDegrees(body, 0, 0, 0),
                RotationAngle.fromDegrees(upperPart, 0, 0, 0),
                RotationAngle.fromDegrees(torso, 0, 0, 0),
                RotationAngle.fromDegrees(leftArm, 0, 0, -10),
                RotationAngle.fromDegrees(leftForeArm, 0, 0, 0),
                RotationAngle.fromDegrees(rightArm, 0, 0, 10),
                RotationAngle.fromDegrees(rightForeArm, 0, 0, 0),
                RotationAngle.fromDegrees(leftLeg, 0, 0, 0),
                RotationAngle.fromDegrees(leftLowerLeg, 0, 0, 0),
                RotationAngle.fromDegrees(rightLeg, 0, 0, 0),
                RotationAngle.fromDegrees(rightLowerLeg, 0, 0, 0));
    }

    @Override
    protected IModelPose<T> initIdlePose2Loop() {
        return new ModelPose<>(
                RotationAngle.fromDegrees(leftArm, -5, 0, -12),
                RotationAngle.fromDegrees(rightArm, -5, 0, 12));
    }

    @Override
    public void updatePartsVisibility(VisibilityMode visibilityMode) {
        boolean whole = visibilityMode == VisibilityMode.ALL;
        boolean left = visibilityMode != VisibilityMode.RIGHT_ARM_ONLY;
        boolean right = visibilityMode != VisibilityMode.LEFT_ARM_ONLY;
        body.field_78806_j = true;
        upperPart.field_78806_j = true;
        head.field_78806_j = whole;
        torso.field_78806_j = whole;
        leftLeg.field_78806_j = whole;
        rightLeg.field_78806_j = whole;
        leftArm.field_78806_j = left;
        rightArm.field_78806_j = right;
    }

    @Override
    public void func_225597_a_(T entity, float walkAnimPos, float walkAnimSpeed, float ticks, float yRotationOffset, float xRotation) {
        super.func_225597_a_(entity, walkAnimPos, walkAnimSpeed, ticks, yRotationOffset, xRotation);
        head.field_78796_g += yRotationOffset * (float) (Math.PI / 180.0);
        head.field_78795_f += xRotation * (float) (Math.PI / 180.0);
    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        head.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        body.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
