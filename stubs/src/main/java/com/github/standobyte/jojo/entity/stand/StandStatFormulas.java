// Stand-in for Ripples of the Past's com.github.standobyte.jojo.entity.stand.StandStatFormulas, which cannot be had here.
package com.github.standobyte.jojo.entity.stand;

public class StandStatFormulas {

    public static float getLightAttackDamage(double strength) {
        return (float) (1.0 + strength * 0.2);
    }

    public static float getHeavyAttackDamage(double strength) {
        return (float) (2.0 + strength * 0.6);
    }

    public static float getBarrageHitDamage(double strength) {
        return (float) (0.2 + strength * 0.04);
    }
}
