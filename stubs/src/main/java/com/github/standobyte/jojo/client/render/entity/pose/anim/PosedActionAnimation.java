// Stand-in for Ripples of the Past's com.github.standobyte.jojo.client.render.entity.pose.anim.PosedActionAnimation, which cannot be had here.
package com.github.standobyte.jojo.client.render.entity.pose.anim;

import java.util.HashMap;
import java.util.Map;

import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.client.render.entity.pose.IModelPose;

import net.minecraft.entity.Entity;

public class PosedActionAnimation<T extends Entity> implements IActionAnimation<T> {
    private final Map<StandEntityAction.Phase, IModelPose<T>> phasePoses;
    private final IModelPose<T> defaultPose;

    private PosedActionAnimation(Map<StandEntityAction.Phase, IModelPose<T>> phasePoses, IModelPose<T> defaultPose) {
        this.phasePoses = phasePoses;
        this.defaultPose = defaultPose;
    }

    // The pose of the phase (the default pose for a phase with none) is blended in by the phase's completion.
    @Override
    public void animate(StandEntityAction.Phase phase, float phaseCompletion, T entity, float ticks, float yRotationOffset, float xRotation) {
        IModelPose<T> pose = phase != null && phasePoses.containsKey(phase) ? phasePoses.get(phase) : defaultPose;
        if (pose != null) {
            pose.poseModel(phaseCompletion, entity, ticks, yRotationOffset, xRotation);
        }
    }

    public static class Builder<T extends Entity> {
        private final Map<StandEntityAction.Phase, IModelPose<T>> phasePoses = new HashMap<>();

        public Builder<T> addPose(StandEntityAction.Phase phase, IModelPose<T> pose) {
            phasePoses.put(phase, pose);
            return this;
        }

        public PosedActionAnimation<T> build(IModelPose<T> defaultPose) {
            return new PosedActionAnimation<>(new HashMap<>(phasePoses), defaultPose);
        }
    }
}
