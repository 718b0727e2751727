// Stand-in for Ripples of the Past's com.github.standobyte.jojo.client.render.entity.pose.ModelPose, which cannot be had here.
package com.github.standobyte.jojo.client.render.entity.pose;

import net.minecraft.entity.Entity;

public class ModelPose<T extends Entity> implements IModelPose<T> {
    private final RotationAngle[] rotations;

    public ModelPose(RotationAngle... rotations) {
        this.rotations = rotations;
    }

    @Override
    public void poseModel(float rotationAmount, T entity, float ticks, float yRotationOffset, float xRotation) {
        for (RotationAngle rotation : rotations) {
            rotation.applyRot(rotationAmount);
        }
    }
}
