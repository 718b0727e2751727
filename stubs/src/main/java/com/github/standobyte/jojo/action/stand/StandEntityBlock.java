// Stand-in for Ripples of the Past's com.github.standobyte.jojo.action.stand.StandEntityBlock, which cannot be had here.
package com.github.standobyte.jojo.action.stand;

import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandPose;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;

public class StandEntityBlock extends StandEntityAction {

    public StandEntityBlock() {
        super(new StandEntityAction.Builder().standPose(StandPose.BLOCK).standOffsetFront());
    }

    /** Blocks for as long as the button is held (released through IStandPower.stopHeldAction). */
    @Override
    public int getStandActionTicks(IStandPower standPower, StandEntity standEntity) {
        return Integer.MAX_VALUE;
    }
}
