// Stand-in for Ripples of the Past's com.github.standobyte.jojo.client.render.entity.pose.anim.IActionAnimation, which cannot be had here.
package com.github.standobyte.jojo.client.render.entity.pose.anim;

import com.github.standobyte.jojo.action.stand.StandEntityAction;

import net.minecraft.entity.Entity;

public interface IActionAnimation<T extends Entity> {
    void animate(StandEntityAction.Phase phase, float phaseCompletion, T entity, float ticks, float yRotationOffset, float xRotation);
}
