// Stand-in for Ripples of the Past's com.github.standobyte.jojo.client.render.entity.pose.IModelPose, which cannot be had here.
package com.github.standobyte.jojo.client.render.entity.pose;

import net.minecraft.entity.Entity;

public interface IModelPose<T extends Entity> {
    void poseModel(float rotationAmount, T entity, float ticks, float yRotationOffset, float xRotation);
}
