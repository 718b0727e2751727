// Stand-in for Ripples of the Past's com.github.standobyte.jojo.power.impl.stand.StandInstance, which cannot be had here.
package com.github.standobyte.jojo.power.impl.stand;

import java.util.EnumSet;
import java.util.Set;

import com.github.standobyte.jojo.power.impl.stand.type.StandType;

public class StandInstance {
    private final StandType<?> standType;
    private final Set<StandPart> missingParts = EnumSet.noneOf(StandPart.class);

    public StandInstance(StandType<?> standType) {
        this.standType = standType;
    }

    public StandType<?> getType() {
        return standType;
    }

    public boolean hasPart(StandPart part) {
        return !missingParts.contains(part);
    }

    public void removePart(StandPart part) {
        missingParts.add(part);
    }

    public enum StandPart {
        ARMS
    }
}
