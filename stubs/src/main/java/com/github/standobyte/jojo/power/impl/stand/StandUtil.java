// Stand-in for Ripples of the Past's com.github.standobyte.jojo.power.impl.stand.StandUtil, which cannot be had here.
package com.github.standobyte.jojo.power.impl.stand;

import com.github.standobyte.jojo.entity.stand.StandEntity;

import net.minecraft.entity.LivingEntity;

public class StandUtil {

    public static LivingEntity getStandUser(LivingEntity entity) {
        if (entity instanceof StandEntity) {
            LivingEntity user = ((StandEntity) entity).getUser();
            if (user != null) {
                return user;
            }
        }
        return entity;
    }
}
