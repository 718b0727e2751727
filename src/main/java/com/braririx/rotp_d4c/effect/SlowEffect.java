/*
 * Harmful effect that does nothing per tick and works only through a movement-speed attribute
 * modifier attached in its constructor.
 */
package com.braririx.rotp_d4c.effect;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectType;

public class SlowEffect extends Effect {

    /**
     * MULTIPLY_TOTAL with -0.2 multiplies speed by 0.8, turning 0.1 into 0.08; the fixed UUID lets
     * the same modifier be found and removed when the effect ends.
     */
    public SlowEffect(){
        super(EffectType.HARMFUL,0xd2b48c);
        // 20% speed reduction (multiply by 0.8)
        this.func_220304_a(Attributes.field_233821_d_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.2, AttributeModifier.Operation.MULTIPLY_TOTAL);

    }
    public void func_76394_a(LivingEntity pLivingEntity, int pAmplifier) {
    }

    public boolean func_76397_a(int pDuration, int pAmplifier) { return false; }

    public boolean func_188408_i() { return false; }

}
