/*
 * Ends the Light Wall effect on demand. The condition check lets the action start only while the
 * user has that effect. On the server, the perform step removes it, then for players sends a
 * TimedEffectPacket with false to their own and tracking clients and shows an action-bar message.
 * The perform step checks the effect again, so removal and the packet happen only if it is still
 * active when the stand performs.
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
import com.braririx.rotp_d4c.network.basic.TimedEffectPacket;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

public class LightWallDeactivateAction extends StandEntityAction {

    public LightWallDeactivateAction(StandEntityAction.Builder builder) {
        super(builder);
    }

    @Override
    protected ActionConditionResult checkSpecificConditions(LivingEntity user, IStandPower stand, ActionTarget target) {
        // Only allow if Light Wall is active
        if (user.func_70644_a(EffectRegistry.LOVE_TRAIN_LIGHT_WALL.get())) {
            return ActionConditionResult.POSITIVE;
        } else {
            // The refusal carries a translatable reason key, so the result states why the action
            // cannot be used instead of being a bare negative.
            return ActionConditionResult.createNegative(new TranslationTextComponent("message.rotp_d4c.light_wall_not_active"));
        }
    }

    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        // Removal and packet sending run only on the server side; on the client this method does
        // nothing.
        if (!world.func_201670_d()) {
            LivingEntity user = userPower.getUser();
            if (user != null && user.func_70644_a(EffectRegistry.LOVE_TRAIN_LIGHT_WALL.get())) {
                // Deactivate Light Wall
                user.func_195063_d(EffectRegistry.LOVE_TRAIN_LIGHT_WALL.get());

                // Non-player users still lose the effect but get neither the packet nor the
                // message, since both need a PlayerEntity.
                if (user instanceof PlayerEntity) {
                    PlayerEntity player = (PlayerEntity) user;
                    // Send deactivation packet
                    PacketHandler.sendToTrackingAndSelf(
                        new TimedEffectPacket(player.func_145782_y(), false),
                        player
                    );
                    // The true flag sends the text to the action bar rather than to chat.
                    player.func_146105_b(
                        new TranslationTextComponent("message.rotp_d4c.light_wall_deactivated"),
                        true
                    );
                }
            }
        }
    }

    @Override
    public int getCooldown(IStandPower power, int level) {
        return 0; // No cooldown for deactivation
    }
}
