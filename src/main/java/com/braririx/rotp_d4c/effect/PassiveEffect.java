/*
 * Beneficial effect with no behaviour of its own: its duration check always returns false and its
 * tick method is empty, so it acts only through its presence on an entity.
 */
package com.braririx.rotp_d4c.effect;

import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectType;

public class PassiveEffect extends Effect {

    public PassiveEffect() {
        super(EffectType.BENEFICIAL, 0xff7f);
    }

    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        return false;
    }

    @Override
    public void func_76394_a(LivingEntity entity, int amplifier) {

    }

    @Override
    public boolean func_76403_b() {
        return false;
    }
}
