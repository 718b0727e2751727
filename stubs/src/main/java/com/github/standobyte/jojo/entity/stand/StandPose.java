// Stand-in for Ripples of the Past's com.github.standobyte.jojo.entity.stand.StandPose, which cannot be had here.
package com.github.standobyte.jojo.entity.stand;

import java.util.List;

import javax.annotation.Nullable;

import com.github.standobyte.jojo.client.render.entity.animnew.stand.StandActionAnimation;

public class StandPose {
    public static final StandPose IDLE = new StandPose("IDLE");
    public static final StandPose BLOCK = new StandPose("BLOCK");
    public static final StandPose LIGHT_ATTACK = new StandPose("LIGHT_ATTACK");
    public static final StandPose HEAVY_ATTACK = new StandPose("HEAVY_ATTACK");
    public static final StandPose RANGED_ATTACK = new StandPose("RANGED_ATTACK");
    public static final StandPose BARRAGE = new StandPose("BARRAGE");

    private final String name;

    public StandPose(String name) {
        this.name = name;
    }

    @Nullable
    public StandActionAnimation getAnim(List<StandActionAnimation> variants, @Nullable StandEntity standEntity) {
        return variants.isEmpty() ? null : variants.get(0);
    }

    @Override
    public String toString() {
        return name;
    }
}
