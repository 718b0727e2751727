// Stand-in for Ripples of the Past's com.github.standobyte.jojo.util.mc.damage.DamageUtil, which cannot be had here.
package com.github.standobyte.jojo.util.mc.damage;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3d;

public class DamageUtil {

    public static void knockback(LivingEntity target, float strength, float yRot) {
        if (strength <= 0) {
            return;
        }
        double rad = Math.toRadians(yRot);
        Vector3d push = new Vector3d(Math.sin(rad), 0, -Math.cos(rad)).func_72432_b().func_186678_a(strength);
        Vector3d motion = target.func_213322_ci();
        target.func_213293_j(motion.field_72450_a / 2 - push.field_72450_a,
                Math.min(0.4, motion.field_72448_b / 2 + strength),
                motion.field_72449_c / 2 - push.field_72449_c);
    }

    public static void upwardsKnockback(LivingEntity target, float strength) {
        Vector3d motion = target.func_213322_ci();
        target.func_213293_j(motion.field_72450_a, Math.max(motion.field_72448_b, strength), motion.field_72449_c);
    }
}
