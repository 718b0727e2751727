/*
 * Swaps the stand summon sound call inside EntityStandType.finalizeStandSummonFromAction. When the
 * stand's user has the D4C stand type and the LOVE_TRAIN effect active, a different registered
 * sound plays at volume 1 and pitch 1, and the original call is skipped.
 */
package com.braririx.rotp_d4c.mixin;

import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.type.EntityStandType;
import com.braririx.rotp_d4c.registry.D4cRegistry;
import com.braririx.rotp_d4c.registry.EffectRegistry;
import com.braririx.rotp_d4c.registry.SoundRegistry;

import net.minecraft.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = EntityStandType.class, remap = false)
public class EntityStandTypeMixin {

    @Redirect(
            method = "finalizeStandSummonFromAction",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/standobyte/jojo/entity/stand/StandEntity;playStandSummonSound()V"
            )
    )
    private void changeSummonSoundForD4C(StandEntity standEntity) {
        LivingEntity user = standEntity.getUser();

        if (user != null) {
            // A user without a stand power capability yields null here, which falls through to the
            // default sound.
            IStandPower standPower = IStandPower.getStandPowerOptional(user).orElse(null);

            if (standPower != null
                    && standPower.getType() == D4cRegistry.d4cStand.getStandType()
                    && user.func_70644_a(EffectRegistry.LOVE_TRAIN.get())) {
                standEntity.func_184185_a(SoundRegistry.d4cLoveTrainSummon.get(), 1.0f, 1.0f);
                return;
            }
        }

        // Every other case, including a null user, still makes the call that was redirected.
        standEntity.playStandSummonSound();
    }
}
