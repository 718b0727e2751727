// Stand-in for Ripples of the Past's com.github.standobyte.jojo.client.render.entity.pose.ModelPoseTransition, which cannot be had here.
package com.github.standobyte.jojo.client.render.entity.pose;

import net.minecraft.entity.Entity;

public class ModelPoseTransition<T extends Entity> implements IModelPose<T> {
    private final IModelPose<T> pose1;
    private final IModelPose<T> pose2;

    public ModelPoseTransition(IModelPose<T> pose1, IModelPose<T> pose2) {
        this.pose1 = pose1;
        this.pose2 = pose2;
    }

    // The first pose is taken in full, then the second is blended in by rotationAmount.
    @Override
    public void poseModel(float rotationAmount, T entity, float ticks, float yRotationOffset, float xRotation) {
        pose1.poseModel(1.0F, entity, ticks, yRotationOffset, xRotation);
        pose2.poseModel(rotationAmount, entity, ticks, yRotationOffset, xRotation);
    }
}
