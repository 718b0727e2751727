// Stand-in for Ripples of the Past's com.github.standobyte.jojo.action.stand.StandEntityBlock, which cannot be had here.
package com.github.standobyte.jojo.action.stand;

import com.github.standobyte.jojo.entity.stand.StandPose;

public class StandEntityBlock extends StandEntityAction {

    public StandEntityBlock() {
        super(new StandEntityAction.Builder().standPose(StandPose.BLOCK).standOffsetFront());
    }
}
