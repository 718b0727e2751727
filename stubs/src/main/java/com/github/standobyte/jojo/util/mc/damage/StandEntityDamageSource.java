// Stand-in for Ripples of the Past's com.github.standobyte.jojo.util.mc.damage.StandEntityDamageSource, which cannot be had here.
package com.github.standobyte.jojo.util.mc.damage;

import com.github.standobyte.jojo.power.impl.stand.IStandPower;

import net.minecraft.entity.Entity;
import net.minecraft.util.EntityDamageSource;

public class StandEntityDamageSource extends EntityDamageSource {
    private final IStandPower attackerStand;

    public StandEntityDamageSource(String msgId, Entity damageSourceEntity, IStandPower attackerStand) {
        super(msgId, damageSourceEntity);
        this.attackerStand = attackerStand;
    }

    public IStandPower getStandPower() {
        return attackerStand;
    }
}
