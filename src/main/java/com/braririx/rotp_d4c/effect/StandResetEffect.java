/*
 * Beneficial effect with an empty tick method whose work happens when it is taken off an entity.
 * For a player on the server, it sends a timed-effect packet carrying the player's entity id to
 * that player and everyone tracking them. It then clears the barrier state stored under the
 * player's UUID.
 */
package com.braririx.rotp_d4c.effect;

import com.braririx.rotp_d4c.annihilation.BarrierHandler;
import com.braririx.rotp_d4c.network.basic.TimedEffectPacket;
import com.braririx.rotp_d4c.network.PacketHandler;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierManager;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectType;

public class StandResetEffect extends Effect {

    public StandResetEffect() {
        super(EffectType.BENEFICIAL, 0xFFD700);
    }

    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        return true;
    }

    @Override
    public void func_76394_a(LivingEntity entity, int amplifier) {

    }

    @Override
    public void func_111187_a(LivingEntity entity, AttributeModifierManager manager, int amplifier) {
        super.func_111187_a(entity, manager, amplifier);

        // The client-side check keeps packet sending and state removal on the server only.
        if(!entity.field_70170_p.func_201670_d() && entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            PacketHandler.sendToTrackingAndSelf(new TimedEffectPacket(player.func_145782_y(), false), player);
            BarrierHandler.removeState(player.func_110124_au());
        }
    }
}
