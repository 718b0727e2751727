// Stand-in for Ripples of the Past's com.github.standobyte.jojo.action.stand.TimeStop, which cannot be had here.
package com.github.standobyte.jojo.action.stand;

import com.github.standobyte.jojo.power.impl.stand.IStandPower;

public class TimeStop extends StandAction {
    private final int baseTimeStopTicks;
    private final int ticksPerResolveLevel;

    public TimeStop(TimeStop.Builder builder) {
        super(builder);
        this.baseTimeStopTicks = builder.baseTimeStopTicks;
        this.ticksPerResolveLevel = builder.ticksPerResolveLevel;
    }

    public int getMaxTimeStopTicks(IStandPower standPower) {
        return baseTimeStopTicks + ticksPerResolveLevel * standPower.getResolveLevel();
    }

    public static class Builder extends StandAction.AbstractBuilder<TimeStop.Builder> {
        private final int baseTimeStopTicks = 100;
        private final int ticksPerResolveLevel = 20;

        @Override
        protected TimeStop.Builder getThis() {
            return this;
        }
    }
}
