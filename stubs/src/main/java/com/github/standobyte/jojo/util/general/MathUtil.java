// Stand-in for Ripples of the Past's com.github.standobyte.jojo.util.general.MathUtil, which cannot be had here.
package com.github.standobyte.jojo.util.general;

import net.minecraft.util.math.vector.Vector3d;

public class MathUtil {

    public static float yRotDegFromVec(Vector3d vec) {
        return (float) -Math.toDegrees(Math.atan2(vec.field_72450_a, vec.field_72449_c));
    }

    public static float xRotDegFromVec(Vector3d vec) {
        double horizontal = Math.sqrt(vec.field_72450_a * vec.field_72450_a + vec.field_72449_c * vec.field_72449_c);
        return (float) -Math.toDegrees(Math.atan2(vec.field_72448_b, horizontal));
    }
}
