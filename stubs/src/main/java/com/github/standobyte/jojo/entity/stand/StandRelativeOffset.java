// Stand-in for Ripples of the Past's com.github.standobyte.jojo.entity.stand.StandRelativeOffset, which cannot be had here.
package com.github.standobyte.jojo.entity.stand;

import net.minecraft.util.math.vector.Vector3d;

public class StandRelativeOffset {
    private final double left;
    private final double y;
    private final double forward;
    private final boolean useYOffset;

    private StandRelativeOffset(double left, double y, double forward, boolean useYOffset) {
        this.left = left;
        this.y = y;
        this.forward = forward;
        this.useYOffset = useYOffset;
    }

    public static StandRelativeOffset noYOffset(double left, double forward) {
        return new StandRelativeOffset(left, 0, forward, false);
    }

    public static StandRelativeOffset withYOffset(double left, double y, double forward) {
        return new StandRelativeOffset(left, y, forward, true);
    }

    public Vector3d getAbsoluteVec(float yRot, Vector3d origin, double defaultY) {
        double rad = Math.toRadians(yRot);
        double sin = Math.sin(rad);
        double cos = Math.cos(rad);
        double x = -sin * forward + cos * left;
        double z = cos * forward + sin * left;
        return new Vector3d(origin.field_72450_a + x, origin.field_72448_b + (useYOffset ? y : defaultY), origin.field_72449_c + z);
    }
}
