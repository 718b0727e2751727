/*
 * Cancels standPerform of a class from another mod, named here by string, when its target is under
 * LOVE_TRAIN. At the start of the call on the server, an entity target is passed through
 * StandUtil.getStandUser. If the returned user has the effect, the attacking and targeted players
 * each get an overlay message, and standPerform stops before any of its body runs.
 */
package com.braririx.rotp_d4c.mixin;

import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.StandUtil;
import com.braririx.rotp_d4c.registry.EffectRegistry;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Миксин для защиты от Whitesnake, когда активен Love Train
 */
@Mixin(targets = "com.silentevermore.rotp_whitesnake.action.WhitesnakeRemovingMemoryDisk", remap = false)
public class WhitesnakeMemoryProtectionMixin {

    @Inject(method = "standPerform", at = @At("HEAD"), cancellable = true)
    private void onStandPerform(
            World world,
            StandEntity standEntity,
            IStandPower userStandPower,
            StandEntityTask task,
            CallbackInfo ci) {

        // Выполняем только на серверной стороне
        if (!world.func_201670_d()) {
            ActionTarget target = task.getTarget();

            // Targets of any other type are not checked and run normally.
            if (target.getType() == ActionTarget.TargetType.ENTITY) {
                LivingEntity targetEntity = (LivingEntity) target.getEntity();
                // The effect is tested on the user returned for the target, not on the target
                // entity itself, and a null user skips the check.
                LivingEntity targetUser = StandUtil.getStandUser(targetEntity);

                // Проверяем, есть ли у цели эффект Love Train
                if (targetUser != null && targetUser.func_70644_a(EffectRegistry.LOVE_TRAIN.get())) {
                    // The attacker is found through the acting stand power, and only an attacker
                    // who is a player is told.
                    LivingEntity attackerUser = userStandPower.getUser();

                    if (attackerUser instanceof PlayerEntity) {
                        ((PlayerEntity) attackerUser).func_146105_b(
                                new TranslationTextComponent("message.rotp_d4c.memory_extraction_blocked_by_love_train"),
                                true
                        );
                    }

                    // Targets that are not players are still protected, just without a message.
                    if (targetUser instanceof PlayerEntity) {
                        ((PlayerEntity) targetUser).func_146105_b(
                                new TranslationTextComponent("message.rotp_d4c.memory_protected_by_love_train"),
                                true
                        );
                    }

                    // Отменяем выполнение
                    ci.cancel();
                }
            }
        }
    }
}
