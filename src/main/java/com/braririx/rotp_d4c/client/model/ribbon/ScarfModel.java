/*
 * Poses a five-panel cloth model from a TypedAnimationEntity's progress and animation type, then
 * draws it under a scale worked out per frame. animate restores the rest pose first, then runs
 * poseSweep for type 0 or poseFlutter for type 1. Each pose method divides its keyframe times by
 * its own factor, samples angle, offset and scale tracks through interpolateKeyframes, and
 * converts angles with degreesToRadians. func_225598_a_ reads the scale fields, so it shows
 * whatever the latest animate call left, and it starts from 1 on every axis.
 */
package com.braririx.rotp_d4c.client.model.ribbon;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.braririx.rotp_d4c.entity.TypedAnimationEntity;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;

public class ScarfModel extends EntityModel<TypedAnimationEntity> {
    private final ModelRenderer root;
    private final ModelRenderer jointOne;
    private final ModelRenderer segmentOne;
    private final ModelRenderer segmentTwo;
    private final ModelRenderer segmentThree;
    private final ModelRenderer segmentFour;
    private final ModelRenderer segmentFive;
    // Animation transformation fields
    private float scaleX = 1.0F;
    private float scaleY = 1.0F;
    private float scaleZ = 1.0F;
    /**
     * These match the constructor's 0, 0, 4.0 for jointOne, so resetPose restores the built
     * position. Both pose methods add their offset tracks to these values instead of replacing
     * them.
     */
    private final float originalPositionX = 0;
    private final float originalPositionY = 0;
    private final float originalPositionZ = 4.0F;

    /**
     * jointOne sits at z 4.0 inside root, and segmentOne sits at -3.75 inside jointOne. segmentOne
     * spans y -3 to 3. segmentTwo and segmentThree continue from its +3 edge with boxes from 0 to
     * 6, while segmentFour and segmentFive continue from its -3 edge with boxes from -6 to 0.
     */
    public ScarfModel() {
        this.field_78090_t = 32;
        this.field_78089_u = 32;

        root = new ModelRenderer(this);
        root.func_78793_a(0.0F, 6.0F, 0.75F);
        setRotation(root, 0.0F, 0.0F, -1.5708F);

        jointOne = new ModelRenderer(this);
        jointOne.func_78793_a(0.0F, 0.0F, 4.0F);
        root.func_78792_a(jointOne);

        segmentOne = new ModelRenderer(this);
        segmentOne.func_78793_a(0.0F, 0.0F, -3.75F);
        jointOne.func_78792_a(segmentOne);
        segmentOne.func_78784_a(0, 23).func_228303_a_(-8.0F, -3.0F, -0.1F, 16.0F, 6.0F, 0.3F, 0.0F, false);

        segmentTwo = new ModelRenderer(this);
        segmentTwo.func_78793_a(0.0F, 3.0F, 0.0F);
        segmentOne.func_78792_a(segmentTwo);
        segmentTwo.func_78784_a(0, 18).func_228303_a_(-8.0F, 0.0F, -0.1F, 16.0F, 6.0F, 0.3F, 0.0F, false);

        segmentThree = new ModelRenderer(this);
        segmentThree.func_78793_a(0.0F, 6.0F, 0.0F);
        segmentTwo.func_78792_a(segmentThree);
        segmentThree.func_78784_a(0, 12).func_228303_a_(-8.0F, 0.0F, -0.1F, 16.0F, 6.0F, 0.3F, 0.0F, false);

        segmentFour = new ModelRenderer(this);
        segmentFour.func_78793_a(0.0F, -3.0F, 0.0F);
        segmentOne.func_78792_a(segmentFour);
        segmentFour.func_78784_a(0, 6).func_228303_a_(-8.0F, -6.0F, -0.1F, 16.0F, 6.0F, 0.3F, 0.0F, false);

        segmentFive = new ModelRenderer(this);
        segmentFive.func_78793_a(0.0F, -6.0F, 0.0F);
        segmentFour.func_78792_a(segmentFive);
        segmentFive.func_78784_a(0, 0).func_228303_a_(-8.0F, -6.0F, -0.1F, 16.0F, 6.0F, 0.3F, 0.0F, false);
    }

    public void animate(TypedAnimationEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // Resetting first keeps angles from leaking across frames or types. poseFlutter never
        // writes segmentOne, so without this reset segmentOne would keep the sweep's -17.5° after
        // a switch from type 0 to type 1.
        resetPose();

        // A null entity, an animation that has not started, or a type other than 0 or 1 all leave
        // the rest pose at scale 1.
        if (entity == null || !entity.isAnimationStarted()) return;

        float progress = entity.getAnimationProgress();
        int animationType = entity.getAnimationType();

        // Animation type enumeration
        if (animationType == 0) {
            poseSweep(progress);
        } else if (animationType == 1) {
            poseFlutter(progress);
        }
    }

    /**
     * factorSweep equals the last scale keyframe, so the scale track ends exactly at progress 1.
     * The other tracks end earlier and then hold their final value; for example, jointOne's last
     * time 1.2083 maps to about 0.7838.
     */
    private void poseSweep(float progress) {
        // Keyframe times are divided by this to map them into the progress range
        float factorSweep = 1.5417F;

        // Joint One keyframes - scaled
        float jointOneTime[] = scaleKeyframes(new float[]{0.0F, 0.125F, 0.25F, 0.375F, 0.5F, 0.625F, 0.75F, 0.875F, 1.0417F, 1.125F, 1.2083F}, factorSweep);
        // The X, Y and Z arrays share jointOneTime and must keep its length, because
        // interpolateKeyframes returns 0 on a mismatch. X passes -720°, so the joint makes more
        // than two full turns about that axis.
        float jointOneXRot[] = new float[]{0.0F, -20.0F, -125.0F, -205.0F, -282.5F, -370.0F, -480.0F, -627.5F, -721.4243F, -722.2189F, -867.6107F};
        float jointOneYRot[] = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -51.3925F, -66.3854F, -88.3408F};
        float jointOneZRot[] = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 16.6989F, 17.6191F, 163.2074F};

        jointOne.field_78795_f = degreesToRadians(interpolateKeyframes(progress, jointOneTime, jointOneXRot));
        jointOne.field_78796_g = degreesToRadians(interpolateKeyframes(progress, jointOneTime, jointOneYRot));
        jointOne.field_78808_h = degreesToRadians(interpolateKeyframes(progress, jointOneTime, jointOneZRot));

        // Line offset - scaled
        float lineOffsetTime[] = scaleKeyframes(new float[]{0.0F, 1.0417F, 1.125F, 1.2917F}, factorSweep);
        float lineOffsetPX[] = new float[]{0.0F, 6.0F, 13.0F, 14.0F};
        float lineOffsetPY[] = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
        float lineOffsetPZ[] = new float[]{0.0F, 0.0F, -3.0F, -3.0F};

        // At progress 1 the offsets put jointOne at x 14 and z 1.0 (4.0 - 3).
        jointOne.field_78800_c = originalPositionX + interpolateKeyframes(progress, lineOffsetTime, lineOffsetPX);
        jointOne.field_78797_d = originalPositionY + interpolateKeyframes(progress, lineOffsetTime, lineOffsetPY);
        jointOne.field_78798_e = originalPositionZ + interpolateKeyframes(progress, lineOffsetTime, lineOffsetPZ);

        // Zoom-scale - scaled
        float scaleTime[] = scaleKeyframes(new float[]{0.0F, 1.3333F, 1.5417F}, factorSweep);
        float scaleXValues[] = new float[]{1.0F, 1.0F, 0.6F};
        float scaleYValues[] = new float[]{1.0F, 1.0F, 0.0F};
        float scaleZValues[] = new float[]{1.0F, 1.0F, 0.0F};

        // Scale times become about {0, 0.8648, 1}. Up to progress 0.8648 every axis reads 1,
        // giving 1.2 after the enlargement below. At progress 1 the axes read 0.6, 0 and 0, which
        // become 0.72, 0 and 0.
        scaleX = interpolateKeyframes(progress, scaleTime, scaleXValues);
        scaleY = interpolateKeyframes(progress, scaleTime, scaleYValues);
        scaleZ = interpolateKeyframes(progress, scaleTime, scaleZValues);

        // Uniform enlargement of the whole model
        scaleX *= 1.2f;
        scaleY *= 1.2f;
        scaleZ *= 1.2f;

        // Layer One - scaled
        float layerOneTime[] = scaleKeyframes(new float[]{0.0F, 1.0417F}, factorSweep);
        // A two-key track that reaches -17.5° at time 1.0417, which is progress ≈ 0.6757, and
        // holds that angle afterwards.
        float layerOneDegree[] = new float[]{0.0F, -17.5F};
        segmentOne.field_78795_f = degreesToRadians(interpolateKeyframes(progress, layerOneTime, layerOneDegree));

        // Layer Two - scaled
        float layerTwoTime[] = scaleKeyframes(new float[]{0.0F, 0.125F, 0.25F, 1.0417F, 1.2083F}, factorSweep);
        float layerTwoDegree[] = new float[]{-12.5F, 17.5F, 67.5F, 17.5F, 5.0F};
        segmentTwo.field_78795_f = degreesToRadians(interpolateKeyframes(progress, layerTwoTime, layerTwoDegree));

        // Layer Three - scaled
        float layerThreeTime[] = scaleKeyframes(new float[]{0.0F, 0.125F, 0.25F, 0.5F, 1.0417F, 1.125F, 1.2917F}, factorSweep);
        float layerThreeDegree[] = new float[]{12.5F, 30.0F, 62.5F, 70.0F, 10.0F, -17.5F, -5.0F};
        segmentThree.field_78795_f = degreesToRadians(interpolateKeyframes(progress, layerThreeTime, layerThreeDegree));


        // Layer Four - scaled
        float layerFourTime[] = scaleKeyframes(new float[]{0.0F, 0.125F, 0.25F, 1.0417F, 1.2083F, 1.2917F}, factorSweep);
        float layerFourDegree[] = new float[]{-22.5F, -42.5F, -45.0F, -27.5F, -5.0F, 7.5F};
        segmentFour.field_78795_f = degreesToRadians(interpolateKeyframes(progress, layerFourTime, layerFourDegree));

        // Layer Five - scaled
        float layerFiveTime[] = scaleKeyframes(new float[]{0.0F, 0.25F, 1.0417F, 1.125F, 1.2083F}, factorSweep);
        float layerFiveDegree[] = new float[]{-60.0F, -72.5F, -65.0F, 15.0F, -7.5F};
        segmentFive.field_78795_f = degreesToRadians(interpolateKeyframes(progress, layerFiveTime, layerFiveDegree));
    }

    /**
     * The latest flutter key, 1.6667, maps to about 0.8696, and the pose is still from there on.
     * Unlike poseSweep, this leaves segmentOne at its reset angle, moves only x of the joint's
     * position, and skips the 1.2 enlargement.
     */
    private void poseFlutter(float progress) {
        // Keyframe times are divided by this to map them into the progress range
        float factorFlutter = 1.9167F;

        // Joint One keyframes - scaled
        float jointOneTimes[] = scaleKeyframes(new float[]{0.0F, 0.25F, 0.5833F, 1.375F, 1.6667F}, factorFlutter);
        float jointOneXRot[] = new float[]{0.0F, 0.0F, -360.0F, -360.0F, -522.5F};
        float jointOneYRot[] = new float[]{90.0F, 90.0F, 80.0F, 72.5F, 85.0F};
        float jointOneZRot[] = new float[]{15.0F, 15.0F, -345.0F, -345.0F, -525.0F};

        jointOne.field_78795_f = degreesToRadians(interpolateKeyframes(progress, jointOneTimes, jointOneXRot));
        jointOne.field_78796_g = degreesToRadians(interpolateKeyframes(progress, jointOneTimes, jointOneYRot));
        jointOne.field_78808_h = degreesToRadians(interpolateKeyframes(progress, jointOneTimes, jointOneZRot));

        // Line offset - scaled
        float lineOffsetTimes[] = scaleKeyframes(new float[]{0.0F, 0.25F, 0.5833F, 1.0F, 1.375F, 1.6667F}, factorFlutter);
        // The first two keys are equal, so x holds at -61 until progress ≈ 0.1304 (0.25 / 1.9167),
        // then moves to 20.
        float lineOffsetPX[] = new float[]{-61.0F, -61.0F, -37.0F, -16.0F, 10.0F, 20.0F};

        jointOne.field_78800_c = originalPositionX + interpolateKeyframes(progress, lineOffsetTimes, lineOffsetPX);
        jointOne.field_78797_d = originalPositionY;
        jointOne.field_78798_e = originalPositionZ;

        // Segment Two - scale
        float segmentTwoTimes[] = scaleKeyframes(new float[]{0.0F, 0.25F, 1.0F}, factorFlutter);
        float segmentTwoDegree[] = new float[]{-20.0F, -20.0F, -5.0F};
        segmentTwo.field_78795_f = degreesToRadians(interpolateKeyframes(progress, segmentTwoTimes, segmentTwoDegree));

        // Segment Three - scale
        float segmentThreeTimes[] = scaleKeyframes(new float[]{0.0F, 0.25F, 0.5833F, 1.0F, 1.375F, 1.6667F}, factorFlutter);
        float segmentThreeDegree[] = new float[]{10.0F, 10.0F, -30.0F, -15.0F, -22.5F, 0.0F};
        segmentThree.field_78795_f = degreesToRadians(interpolateKeyframes(progress, segmentThreeTimes, segmentThreeDegree));

        // Segment Four - scale
        float segmentFourTimes[] = scaleKeyframes(new float[]{0.0F, 0.25F, 0.5833F, 1.0F}, factorFlutter);
        float segmentFourDegree[] = new float[]{10.0F, 10.0F, 15.0F, 7.5F};
        segmentFour.field_78795_f = degreesToRadians(interpolateKeyframes(progress, segmentFourTimes, segmentFourDegree));

        // Segment Five - scale
        float layerFiveTimes[] = scaleKeyframes(new float[]{0.0F, 0.25F, 0.5833F, 1.0F, 1.375F}, factorFlutter);
        float layerFiveDegree[] = new float[]{-10.0F, -10.0F, 45.0F, 20.0F, -5.0F};
        segmentFive.field_78795_f = degreesToRadians(interpolateKeyframes(progress, layerFiveTimes, layerFiveDegree));

        // Reset zoom
        scaleX = scaleY = scaleZ = 1.0F;
    }

    // Resets all parts and the scale to the rest pose
    private void resetPose() {
        // root is not reset because no method changes it after the constructor.
        jointOne.field_78795_f = jointOne.field_78796_g = jointOne.field_78808_h = 0.0F;
        jointOne.field_78800_c = originalPositionX;
        jointOne.field_78797_d = originalPositionY;
        jointOne.field_78798_e = originalPositionZ;
        segmentOne.field_78795_f = segmentOne.field_78796_g = segmentOne.field_78808_h = 0.0F;
        segmentTwo.field_78795_f = segmentTwo.field_78796_g = segmentTwo.field_78808_h = 0.0F;
        segmentThree.field_78795_f = segmentThree.field_78796_g = segmentThree.field_78808_h = 0.0F;
        segmentFour.field_78795_f = segmentFour.field_78796_g = segmentFour.field_78808_h = 0.0F;
        segmentFive.field_78795_f = segmentFive.field_78796_g = segmentFive.field_78808_h = 0.0F;
        scaleX = scaleY = scaleZ = 1.0F;
    }

    // Key frame scaling method
    private float[] scaleKeyframes(float[] original, float factorSplit) {
        // Builds a new array, so the literal passed in is not changed. For example, {0, 0.25, 1.0}
        // divided by 1.9167 gives about {0, 0.1304, 0.5217}.
        float[] scaled = new float[original.length];
        for (int i = 0; i < original.length; i++) {
            scaled[i] = original[i] / factorSplit;
        }
        return scaled;
    }

    // Key Frame Interpolation Method
    private float interpolateKeyframes(float progress, float[] time, float[] values) {
        if (time.length == 0 || values.length == 0 || time.length != values.length) {
            return 0.0F; // Return a safe value
        }

        // Progress before the first key or after the last key clamps to the end values, so a track
        // holds still outside its time span.
        if (progress <= time[0]) return values[0];
        if (progress >= time[time.length - 1]) return values[values.length - 1];

        // Times must ascend. The first segment that contains progress wins, so at an inner key the
        // earlier segment answers with segmentProgress 1. A repeated time is therefore never used
        // as a zero divisor, because that case is caught one segment earlier or by the check
        // above.
        for (int i = 0; i < time.length - 1; i++) {
            if (progress >= time[i] && progress <= time[i + 1]) {
                // Example: segmentTwo in poseFlutter has times {0, 0.1304, 0.5217}, so progress
                // 0.3 falls in segment 1 with segmentProgress (0.3 - 0.1304) / 0.3913 ≈ 0.433,
                // between the values -20 and -5.
                float segmentProgress = (progress - time[i]) / (time[i + 1] - time[i]);
                return MathHelper.func_219799_g(segmentProgress, values[i], values[i + 1]);
            }
        }
        // Reached when no segment test holds, such as for a NaN progress, which fails every
        // comparison above.
        return values[values.length - 1];
    }

    /**
     * For example, -17.5° gives about -0.3054.
     */
    private float degreesToRadians(float degrees) {
        return degrees * ((float) Math.PI / 180F);
    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay,
                               float r, float g, float b, float a) {
        matrixStack.func_227860_a_();
        // The scale left by the last animate call is applied before root draws; after poseSweep at
        // progress 1 it is 0.72, 0 and 0, which flattens two axes.
        matrixStack.func_227862_a_(scaleX, scaleY, scaleZ);
        root.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, r, g, b, a);
        matrixStack.func_227865_b_();
    }

    /**
     * Only the constructor calls this, to set root's starting rotation.
     */
    public void setRotation(ModelRenderer model, float x, float y, float z) {
        model.field_78795_f = x;
        model.field_78796_g = y;
        model.field_78808_h = z;
    }

    @Override
    public void func_225597_a_(TypedAnimationEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                               float netHeadYaw, float headPitch) {
        // For a null entity, animate resets the pose and returns.
        animate(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }
}
