/*
 * Lets a player leave Love Train early. The action is available only while Love Train is active.
 * On the server, perform shows a message, removes Love Train, Lucky Goddess and Light Wall from
 * the player and Love Train from the stand entity. It then sends an EffectPacket and a
 * TimedEffectPacket, both with false, to the player and tracking clients.
 */
package com.braririx.rotp_d4c.action;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.braririx.rotp_d4c.registry.EffectRegistry;
import com.braririx.rotp_d4c.network.PacketHandler;
import com.braririx.rotp_d4c.network.basic.EffectPacket;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

public class LoveTrainExitAction extends StandEntityAction {

    public LoveTrainExitAction(StandEntityAction.Builder builder) {
        super(builder);
    }

    @Override
    protected ActionConditionResult checkSpecificConditions(LivingEntity user, IStandPower stand, ActionTarget target) {
        // Only allow exiting if Love Train is active
        if (user.func_70644_a(EffectRegistry.LOVE_TRAIN.get())) {
            return ActionConditionResult.POSITIVE;
        } else {
            // This refusal has no message, unlike the refusals in the Light Wall actions.
            return ActionConditionResult.NEGATIVE;
        }
    }

    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        if (!world.func_201670_d()) {
            LivingEntity user = userPower.getUser();
            // Non-player users pass the condition check but are ignored here, so they keep their
            // effects.
            if (user != null && user.func_70644_a(EffectRegistry.LOVE_TRAIN.get())
                    && user instanceof PlayerEntity) {
                PlayerEntity player = (PlayerEntity) user;

                // Display exit message
                player.func_146105_b(new TranslationTextComponent("message.rotp_d4c.love_train_manual_exit"), true);

                // Remove Love Train effects
                user.func_195063_d(EffectRegistry.LOVE_TRAIN.get());
                user.func_195063_d(EffectRegistry.LUCKY_GODDESS.get());
                // Light Wall is removed as well because LightWallToggleAction only allows it while
                // Love Train is active; removing an effect the user lacks changes nothing.
                user.func_195063_d(EffectRegistry.LOVE_TRAIN_LIGHT_WALL.get());

                if (standEntity != null) {
                    standEntity.func_195063_d(EffectRegistry.LOVE_TRAIN.get());
                }

                if (!world.field_72995_K) {
                    PacketHandler.sendToTrackingAndSelf(new EffectPacket(user.func_145782_y(), false), user);
                    // Both packets carry false: one ends Love Train on clients and the other ends
                    // Light Wall, the same packet types sent when each effect starts.
                    PacketHandler.sendToTrackingAndSelf(new com.braririx.rotp_d4c.network.basic.TimedEffectPacket(user.func_145782_y(), false), user);
                }
            }
        }
    }
}
