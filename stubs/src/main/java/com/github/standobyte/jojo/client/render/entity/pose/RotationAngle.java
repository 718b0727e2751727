// Stand-in for Ripples of the Past's com.github.standobyte.jojo.client.render.entity.pose.RotationAngle, which cannot be had here.
package com.github.standobyte.jojo.client.render.entity.pose;

import net.minecraft.client.renderer.model.ModelRenderer;

public class RotationAngle {
    private static final float DEG_TO_RAD = (float) (Math.PI / 180.0);

    private final ModelRenderer modelRenderer;
    private final float angleX;
    private final float angleY;
    private final float angleZ;

    public RotationAngle(ModelRenderer modelRenderer, float angleX, float angleY, float angleZ) {
        this.modelRenderer = modelRenderer;
        this.angleX = angleX;
        this.angleY = angleY;
        this.angleZ = angleZ;
    }

    public static RotationAngle fromDegrees(ModelRenderer modelRenderer, float angleX, float angleY, float angleZ) {
        return new RotationAngle(modelRenderer, angleX * DEG_TO_RAD, angleY * DEG_TO_RAD, angleZ * DEG_TO_RAD);
    }

    // Turns the part from its current angles toward this one; amount 1 sets the angles outright.
    public void applyRot(float amount) {
        if (modelRenderer == null) {
            return;
        }
        modelRenderer.field_78795_f += (angleX - modelRenderer.field_78795_f) * amount;
        modelRenderer.field_78796_g += (angleY - modelRenderer.field_78796_g) * amount;
        modelRenderer.field_78808_h += (angleZ - modelRenderer.field_78808_h) * amount;
    }
}
