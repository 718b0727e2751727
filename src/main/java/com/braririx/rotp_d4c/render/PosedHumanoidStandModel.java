/*
 * Defines a humanoid stand model for PlainStandEntity whose parts come from a Blockbench export,
 * and gives it idle, ranged-attack, rapid-punch and spawn-attack poses. The renderer's setup call
 * is routed through setupAnimation, which records the entity in a field. updatePartsVisibility
 * later reads that field to hide the whole model when the entity's ratio is low. Pose building
 * reads part fields and idlePose, so the parts must already be filled in by the constructor, and
 * idlePose must be set, before initActionPoses runs.
 */
package com.braririx.rotp_d4c.render;

import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.client.render.entity.model.stand.HumanoidStandModel;
import com.github.standobyte.jojo.client.render.entity.model.stand.StandEntityModel;
import com.github.standobyte.jojo.client.render.entity.model.stand.bb.BlockbenchStandModelHelper;
import com.github.standobyte.jojo.client.render.entity.pose.IModelPose;
import com.github.standobyte.jojo.client.render.entity.pose.ModelPose;
import com.github.standobyte.jojo.client.render.entity.pose.ModelPoseTransition;
import com.github.standobyte.jojo.client.render.entity.pose.RotationAngle;
import com.github.standobyte.jojo.client.render.entity.pose.anim.PosedActionAnimation;
import com.github.standobyte.jojo.entity.stand.StandPose;
import com.braririx.rotp_d4c.action.StandSpawnAction;
import com.braririx.rotp_d4c.stand.action.RapidPunchAction;
import com.braririx.rotp_d4c.entity.PlainStandEntity;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;

public class PosedHumanoidStandModel extends HumanoidStandModel<PlainStandEntity> {
    /**
     * Holds the last entity passed to setupAnimation, and may be null. It stays null until the
     * first setup call. updatePartsVisibility leaves its own logic to super while this is null.
     */
    private PlainStandEntity entity;

    public PosedHumanoidStandModel() {
        // Copies the exported part layout into this model's part fields. Every pose below refers
        // to those fields.
        BlockbenchStandModelHelper.fillFromBlockbenchExport(new StandModelData(), this);
    }

    /**
     * Calls the superclass method directly rather than this.func_212843_a_, because that override
     * delegates back here and the two would recurse without end.
     */
    public void setupAnimation(@Nullable PlainStandEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks) {
        super.func_212843_a_(entity, limbSwing, limbSwingAmount, ageInTicks);
        this.entity = entity;
    }

    /**
     * The six core parts are written without a check, so they must be non-null after construction.
     * The six optional parts are skipped when the export did not create them.
     */
    private void setPartsVisible(boolean visible) {
        this.head.field_78806_j = visible;
        this.body.field_78806_j = visible;
        this.leftArm.field_78806_j = visible;
        this.rightArm.field_78806_j = visible;
        this.leftLeg.field_78806_j = visible;
        this.rightLeg.field_78806_j = visible;
        if (upperPart != null) {
            upperPart.field_78806_j = visible;
        }
        if (torso != null) {
            torso.field_78806_j = visible;
        }
        if (leftForeArm != null) {
            leftForeArm.field_78806_j = visible;
        }
        if (rightForeArm != null) {
            rightForeArm.field_78806_j = visible;
        }
        if (leftLowerLeg != null) {
            leftLowerLeg.field_78806_j = visible;
        }
        if (rightLowerLeg != null) {
            rightLowerLeg.field_78806_j = visible;
        }
    }

    @Override
    public void updatePartsVisibility(StandEntityModel.VisibilityMode visibilityMode) {
        // Layer models, and frames with no recorded entity, fall straight through to the
        // superclass handling.
        if (entity != null && !isLayerModel) {
            // Hides everything when the ratio of the two entity values is below 0.3. For example,
            // 5 / 20 = 0.25 hides the model and returns before super, so visibilityMode is
            // ignored. 6 / 20 = 0.3 keeps it shown. If both values are 0, the division gives NaN
            // and the comparison is false, so the model stays visible.
            if (entity.func_110143_aJ() / entity.func_110138_aP() < 0.3F) {
                setPartsVisible(false);
                return;
            }
            // Part flags persist between frames, so a model hidden earlier must be switched back
            // on here before super applies visibilityMode.
            setPartsVisible(true);
        }
        super.updatePartsVisibility(visibilityMode);
    }

    /**
     * Returns a single row of eleven angles in degrees. All four arm segments are tilted -10 about
     * x, matching the idle arm values, and every other part is zeroed.
     */
    protected RotationAngle[][] initSummonPoseRotations() {
        return new RotationAngle[][]{{
                RotationAngle.fromDegrees(head, 0, 0, 0),
                RotationAngle.fromDegrees(body, 0, 0, 0),
                RotationAngle.fromDegrees(upperPart, 0, 0, 0),
                RotationAngle.fromDegrees(leftArm, -10, 0, 0),
                RotationAngle.fromDegrees(leftForeArm, -10, 0, 0),
                RotationAngle.fromDegrees(rightArm, -10, 0, 0),
                RotationAngle.fromDegrees(rightForeArm, -10, 0, 0),
                RotationAngle.fromDegrees(leftLeg, 0, 0, 0),
                RotationAngle.fromDegrees(leftLowerLeg, 0, 0, 0),
                RotationAngle.fromDegrees(rightLeg, 0, 0, 0),
                RotationAngle.fromDegrees(rightLowerLeg, 0, 0, 0)
        }};
    }

    @Override
    protected void initActionPoses() {
        ModelPose<PlainStandEntity> summonPose = new ModelPose<>(
                RotationAngle.fromDegrees(head, 0, 0, 0),
                RotationAngle.fromDegrees(body, 0, 0, 0),
                RotationAngle.fromDegrees(leftArm, -10, 0, 0),
                RotationAngle.fromDegrees(leftArmJoint, 0, 0, 0),
                RotationAngle.fromDegrees(leftForeArm, -10, 0, 0),
                RotationAngle.fromDegrees(rightArm, -10, 0, 0),
                RotationAngle.fromDegrees(rightArmJoint, 0, 0, 0),
                RotationAngle.fromDegrees(rightForeArm, -10, 0, 0),
                RotationAngle.fromDegrees(leftLeg, 0, 0, 0),
                RotationAngle.fromDegrees(leftLegJoint, 0, 0, 0),
                RotationAngle.fromDegrees(leftLowerLeg, 0, 0, 0),
                RotationAngle.fromDegrees(rightLeg, 0, 0, 0),
                RotationAngle.fromDegrees(rightLegJoint, 0, 0, 0),
                RotationAngle.fromDegrees(rightLowerLeg, 0, 0, 0)
        );

        ModelPose<PlainStandEntity> basePose = new ModelPose<>(
                RotationAngle.fromDegrees(body, 0, 0, 0),
                RotationAngle.fromDegrees(leftArm, -10, 0, 0),
                RotationAngle.fromDegrees(leftForeArm, -10, 0, 0),
                RotationAngle.fromDegrees(rightArm, -10, 0, 0),
                RotationAngle.fromDegrees(rightForeArm, -10, 0, 0),
                RotationAngle.fromDegrees(leftLeg, 0, 0, 0),
                RotationAngle.fromDegrees(leftLegJoint, 0, 0, 0),
                RotationAngle.fromDegrees(leftLowerLeg, 0, 0, 0),
                RotationAngle.fromDegrees(rightLeg, 0, 0, 0),
                RotationAngle.fromDegrees(rightLowerLeg, 0, 0, 0)
        );

        ModelPose<PlainStandEntity> winUpDriftPose = new ModelPose<>(
                RotationAngle.fromDegrees(body, 0, 0, 0),
                RotationAngle.fromDegrees(leftArm, -10, 0, 0),
                RotationAngle.fromDegrees(leftForeArm, -10, 0, 0),
                RotationAngle.fromDegrees(rightArm, -10, 0, 0),
                RotationAngle.fromDegrees(leftLeg, 0, 0, 0),
                RotationAngle.fromDegrees(leftLegJoint, 0, 0, 0),
                RotationAngle.fromDegrees(leftLowerLeg, 0, 0, 0),
                RotationAngle.fromDegrees(rightLeg, 0, 0, 0),
                RotationAngle.fromDegrees(rightLowerLeg, 0, 0, 0)
        );

        // Ranged attack: body turned, right arm raised sideways
        actionAnim.put(StandPose.RANGED_ATTACK, new PosedActionAnimation.Builder()
                .addPose(StandEntityAction.Phase.BUTTON_HOLD, new ModelPose<>(
                        new RotationAngle(body, 0, -0.48F, 0),
                        new RotationAngle(leftArm, 0, 0, 0),
                        new RotationAngle(leftForeArm, 0, 0, 0),
                        new RotationAngle(rightArm, -1.0908F, 0, 1.5708F),
                        new RotationAngle(rightForeArm, 0, 0, 0)))
                .build(idlePose));

        // Rapid punch pose - use same idle pose
        actionAnim.put(RapidPunchAction.RAPID_PUNCH_POSE, new PosedActionAnimation.Builder()
                .addPose(StandEntityAction.Phase.PERFORM, idlePose)
                .build(idlePose));

        // Stand spawn attack pose - wind up, then perform
        ModelPose<PlainStandEntity> summonWindupPose = new ModelPose<>(
                RotationAngle.fromDegrees(head, 0, 0, 0),
                RotationAngle.fromDegrees(body, 0, -15, 0),
                RotationAngle.fromDegrees(upperPart, 0, 0, 0),
                RotationAngle.fromDegrees(leftArm, -45, 0, -45),
                RotationAngle.fromDegrees(leftArmJoint, 0, 0, 0),
                RotationAngle.fromDegrees(leftForeArm, -60, 0, 0),
                RotationAngle.fromDegrees(rightArm, -45, 0, 45),
                RotationAngle.fromDegrees(rightArmJoint, 0, 0, 0),
                RotationAngle.fromDegrees(rightForeArm, -60, 0, 0),
                RotationAngle.fromDegrees(leftLeg, 0, 0, 0),
                RotationAngle.fromDegrees(leftLegJoint, 0, 0, 0),
                RotationAngle.fromDegrees(leftLowerLeg, 0, 0, 0),
                RotationAngle.fromDegrees(rightLeg, 0, 0, 0),
                RotationAngle.fromDegrees(rightLegJoint, 0, 0, 0),
                RotationAngle.fromDegrees(rightLowerLeg, 0, 0, 0)
        );

        // Execute: both arms fully raised
        ModelPose<PlainStandEntity> summonExecutePose = new ModelPose<>(
                RotationAngle.fromDegrees(head, 0, 0, 0),
                RotationAngle.fromDegrees(body, 0, -30, 0),
                RotationAngle.fromDegrees(upperPart, 0, 0, 0),
                RotationAngle.fromDegrees(leftArm, -90, 0, -90),
                RotationAngle.fromDegrees(leftArmJoint, 0, 0, 0),
                RotationAngle.fromDegrees(leftForeArm, -90, 0, 0),
                RotationAngle.fromDegrees(rightArm, -90, 0, 90),
                RotationAngle.fromDegrees(rightArmJoint, 0, 0, 0),
                RotationAngle.fromDegrees(rightForeArm, -90, 0, 0),
                RotationAngle.fromDegrees(leftLeg, 0, 0, 0),
                RotationAngle.fromDegrees(leftLegJoint, 0, 0, 0),
                RotationAngle.fromDegrees(leftLowerLeg, 0, 0, 0),
                RotationAngle.fromDegrees(rightLeg, 0, 0, 0),
                RotationAngle.fromDegrees(rightLegJoint, 0, 0, 0),
                RotationAngle.fromDegrees(rightLowerLeg, 0, 0, 0)
        );

        // While the button is held, the pose blends from idlePose toward the wind-up pose. WINDUP
        // then holds the wind-up pose and PERFORM switches to the fully raised pose. idlePose is
        // passed to build for the phases that are not listed.
        actionAnim.put(StandSpawnAction.ATTACK_POSE, new PosedActionAnimation.Builder()
                .addPose(StandEntityAction.Phase.BUTTON_HOLD, new ModelPoseTransition<>(idlePose, summonWindupPose))
                .addPose(StandEntityAction.Phase.WINDUP, summonWindupPose)
                .addPose(StandEntityAction.Phase.PERFORM, summonExecutePose)
                .build(idlePose));

        // Runs after this method's own entries are registered. idlePose is already read above, so
        // it must be initialised before this method is entered.
        super.initActionPoses();
    }

    /**
     * Unlike the other full-body poses here, this one also sets torso. Its arm values match
     * initSummonPoseRotations, so switching between them moves no arm part.
     */
    protected ModelPose<PlainStandEntity> initIdlePose() {
        return new ModelPose<>(
                RotationAngle.fromDegrees(head, 0, 0, 0),
                RotationAngle.fromDegrees(body, 0, 0, 0),
                RotationAngle.fromDegrees(upperPart, 0, 0, 0),
                RotationAngle.fromDegrees(torso, 0, 0, 0),
                RotationAngle.fromDegrees(leftArm, -10, 0, 0),
                RotationAngle.fromDegrees(leftArmJoint, 0, 0, 0),
                RotationAngle.fromDegrees(leftForeArm, -10, 0, 0),
                RotationAngle.fromDegrees(rightArm, -10, 0, 0),
                RotationAngle.fromDegrees(rightArmJoint, 0, 0, 0),
                RotationAngle.fromDegrees(rightForeArm, -10, 0, 0),
                RotationAngle.fromDegrees(leftLeg, 0, 0, 0),
                RotationAngle.fromDegrees(leftLowerLeg, 0, 0, 0),
                RotationAngle.fromDegrees(rightLeg, 0, 0, 0),
                RotationAngle.fromDegrees(rightLowerLeg, 0, 0, 0)
        );
    }

    /**
     * Covers only the four arm segments, so applying it leaves the head, body and legs as they
     * were.
     */
    protected ModelPose<PlainStandEntity> createIdleArmPose() {
        return new ModelPose<>(
                RotationAngle.fromDegrees(leftArm, -10, 0, 0),
                RotationAngle.fromDegrees(leftForeArm, -10, 0, 0),
                RotationAngle.fromDegrees(rightArm, -10, 0, 0),
                RotationAngle.fromDegrees(rightForeArm, -10, 0, 0)
        );
    }

    /**
     * The second idle loop reuses the arm-only pose and touches no other part.
     */
    protected IModelPose initIdlePose2Loop() {
        return createIdleArmPose();
    }

    @Override
    public void func_212843_a_(@Nullable PlainStandEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks) {
        setupAnimation(entity, limbSwing, limbSwingAmount, ageInTicks);
    }
}
