// Stand-in for Ripples of the Past's com.github.standobyte.jojo.action.stand.IHasStandPunch, which cannot be had here.
package com.github.standobyte.jojo.action.stand;

import com.github.standobyte.jojo.action.stand.punch.StandEntityPunch;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.util.mc.damage.StandEntityDamageSource;

import net.minecraft.entity.Entity;

public interface IHasStandPunch {
    StandEntityPunch punchEntity(StandEntity stand, Entity target, StandEntityDamageSource dmgSource);
}
