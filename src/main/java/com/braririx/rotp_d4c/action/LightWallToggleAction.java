/*
 * Switches the Light Wall effect on or off, but only while Love Train is active on the user. On
 * the server, performing the action removes Light Wall if present, or otherwise applies it for the
 * configured duration. Either way, players get the change synced to their own and tracking clients
 * through a TimedEffectPacket, plus an action-bar message. The activation packet carries the same
 * configured duration as the effect. The cooldown shrinks as the action's level rises.
 */
package com.braririx.rotp_d4c.action;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.braririx.rotp_d4c.RotpD4cConfig;
import com.braririx.rotp_d4c.registry.EffectRegistry;
import com.braririx.rotp_d4c.network.PacketHandler;
import com.braririx.rotp_d4c.network.basic.TimedEffectPacket;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

public class LightWallToggleAction extends StandEntityAction {

    public LightWallToggleAction(StandEntityAction.Builder builder) {
        super(builder);
    }

    @Override
    protected ActionConditionResult checkSpecificConditions(LivingEntity user, IStandPower stand, ActionTarget target) {
        // Only allow casting Light Wall if Love Train is active
        if (user.func_70644_a(EffectRegistry.LOVE_TRAIN.get())) {
            return ActionConditionResult.POSITIVE;
        } else {
            // The refusal names Love Train as the missing requirement through its translation key.
            return ActionConditionResult.createNegative(new TranslationTextComponent("message.rotp_d4c.light_wall_requires_love_train"));
        }
    }

    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        if (!world.func_201670_d()) {
            LivingEntity user = userPower.getUser();
            // Love Train is checked again at perform time, so if it ended after the action
            // started, nothing is toggled.
            if (user != null && user.func_70644_a(EffectRegistry.LOVE_TRAIN.get())) {
                // Toggle Light Wall effect
                if (user.func_70644_a(EffectRegistry.LOVE_TRAIN_LIGHT_WALL.get())) {
                    // Turn off Light Wall
                    user.func_195063_d(EffectRegistry.LOVE_TRAIN_LIGHT_WALL.get());

                    // Only players receive the packet and the message; any other user just loses
                    // the effect.
                    if (user instanceof PlayerEntity) {
                        PlayerEntity player = (PlayerEntity) user;
                        // Send deactivation packet
                        PacketHandler.sendToTrackingAndSelf(
                            new TimedEffectPacket(player.func_145782_y(), false),
                            player
                        );
                        player.func_146105_b(
                            new TranslationTextComponent("message.rotp_d4c.light_wall_deactivated"),
                            true
                        );
                    }
                } else {
                    // Turn on Light Wall with duration from config
                    user.func_195064_c(new EffectInstance(
                        EffectRegistry.LOVE_TRAIN_LIGHT_WALL.get(),
                        RotpD4cConfig.getConfig(false).lightWallDuration.get(),
                        0,
                        false,
                        false,
                        true
                    ));

                    if (user instanceof PlayerEntity) {
                        PlayerEntity player = (PlayerEntity) user;
                        // Send activation packet with duration
                        PacketHandler.sendToTrackingAndSelf(
                            new TimedEffectPacket(player.func_145782_y(), true, RotpD4cConfig.getConfig(false).lightWallDuration.get()),
                            player
                        );
                        player.func_146105_b(
                            new TranslationTextComponent("message.rotp_d4c.light_wall_activated"),
                            true
                        );
                    }
                }
            }
        }
    }

    @Override
    public int getCooldown(IStandPower power, int level) {
        // Each level takes 30 ticks off the base: level 0 gives 200, and level 3 gives 200 - 90 =
        // 110.
        int baseCooldown = 200; // 10 seconds
        return baseCooldown - (level * 30);
    }
}
