/*
 * Stand entity with no behaviour of its own; it only passes its stand type and world to
 * StandEntity.
 */
package com.braririx.rotp_d4c.entity;

import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityType;

import net.minecraft.world.World;

public class PlainStandEntity extends StandEntity {

    public PlainStandEntity(StandEntityType<PlainStandEntity> type, World world) {
        super(type, world);
    }
    
}
