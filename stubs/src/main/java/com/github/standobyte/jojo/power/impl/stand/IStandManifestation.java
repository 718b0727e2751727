// Stand-in for Ripples of the Past's com.github.standobyte.jojo.power.impl.stand.IStandManifestation, which cannot be had here.
package com.github.standobyte.jojo.power.impl.stand;

import net.minecraft.entity.LivingEntity;

public interface IStandManifestation {
    void setUserAndPower(LivingEntity user, IStandPower power);
}
