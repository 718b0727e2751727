// Stand-in for Ripples of the Past's com.github.standobyte.jojo.client.render.entity.model.stand.StandEntityModel, which cannot be had here.
package com.github.standobyte.jojo.client.render.entity.model.stand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.client.render.entity.pose.IModelPose;
import com.github.standobyte.jojo.client.render.entity.pose.ModelPose;
import com.github.standobyte.jojo.client.render.entity.pose.RotationAngle;
import com.github.standobyte.jojo.client.render.entity.pose.anim.IActionAnimation;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.entity.stand.StandPose;

import net.minecraft.client.renderer.entity.model.EntityModel;

public abstract class StandEntityModel<T extends StandEntity> extends EntityModel<T> {
    private static final float DEG_TO_RAD = (float) (Math.PI / 180.0);
    private static final float SUMMON_TICKS = 10.0F;

    protected boolean isLayerModel = false;
    protected final Map<StandPose, IActionAnimation<T>> actionAnim = new HashMap<>();
    protected IModelPose<T> idlePose;
    protected IModelPose<T> idleLoop;
    private final List<ModelPose<T>> summonPoses = new ArrayList<>();
    private boolean posesInitialized = false;

    public void afterInit() {
        if (posesInitialized) {
            return;
        }
        posesInitialized = true;
        idlePose = initIdlePose();
        idleLoop = initIdlePose2Loop();
        for (RotationAngle[] rotations : initSummonPoseRotations()) {
            summonPoses.add(new ModelPose<>(rotations));
        }
        initActionPoses();
    }

    protected abstract RotationAngle[][] initSummonPoseRotations();

    protected abstract void initActionPoses();

    protected abstract ModelPose<T> initIdlePose();

    protected abstract IModelPose<T> initIdlePose2Loop();

    public abstract void updatePartsVisibility(VisibilityMode visibilityMode);

    // Idle pose with a slow swing into the idle loop, the summon pose fading out over the first
    // ticks, then the animation of the stand's current pose for its task phase.
    @Override
    public void func_225597_a_(T entity, float walkAnimPos, float walkAnimSpeed, float ticks, float yRotationOffset, float xRotation) {
        afterInit();
        float yRot = yRotationOffset * DEG_TO_RAD;
        float xRot = xRotation * DEG_TO_RAD;
        idlePose.poseModel(1.0F, entity, ticks, yRot, xRot);
        idleLoop.poseModel((float) (Math.sin(ticks * 0.08) * 0.5 + 0.5), entity, ticks, yRot, xRot);
        if (entity == null) {
            return;
        }
        if (ticks < SUMMON_TICKS && !summonPoses.isEmpty()) {
            ModelPose<T> summonPose = summonPoses.get(Math.abs(entity.func_145782_y()) % summonPoses.size());
            summonPose.poseModel(1.0F - ticks / SUMMON_TICKS, entity, ticks, yRot, xRot);
        }
        StandPose standPose = entity.getStandPose();
        IActionAnimation<T> anim = standPose != null ? actionAnim.get(standPose) : null;
        if (anim != null) {
            Optional<StandEntityAction.Phase> phase = entity.getCurrentTaskPhase();
            anim.animate(phase.orElse(null), phaseCompletion(entity), entity, ticks, yRot, xRot);
        }
    }

    // The share of the current phase already gone by.
    private float phaseCompletion(T entity) {
        Optional<StandEntityTask> task = entity.getCurrentTask();
        if (!task.isPresent()) {
            return 1.0F;
        }
        int phaseTicks = task.get().getTick() + task.get().getTicksLeft();
        return phaseTicks > 0 ? (float) task.get().getTick() / phaseTicks : 1.0F;
    }

    public enum VisibilityMode {
        ALL,
        ARMS_ONLY,
        LEFT_ARM_ONLY,
        RIGHT_ARM_ONLY
    }
}
