/*
 * Changes StandPower in two ways. The getMaxStamina result is multiplied for players carrying
 * saint corpse items, which are found the same way as in StaminaRegenMixin but with larger
 * factors. While the user has the LOVE_TRAIN effect, putOutStand, giveStandFromInstance and clear
 * are cancelled before their bodies run, so none of their effects take place, and player users get
 * an overlay message.
 */
package com.braririx.rotp_d4c.mixin;

import com.github.standobyte.jojo.power.impl.stand.StandInstance;
import com.github.standobyte.jojo.power.impl.stand.StandPower;
import com.braririx.rotp_d4c.registry.EffectRegistry;
import com.braririx.rotp_d4c.registry.ItemRegistry;

import java.util.Optional;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import top.theillusivec4.curios.api.CuriosApi;

@Mixin(StandPower.class)
public class StandPowerMixin {

    @Inject(method = "getMaxStamina", at = @At("RETURN"), cancellable = true)
    private void modifyMaxStamina(CallbackInfoReturnable<Float> cir) {
        LivingEntity user = ((StandPower)(Object)this).getUser();
        if (user instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) user;
            float multiplier = calculateStaminaMultiplier(player);
            // As with regeneration, a multiplier of exactly 1 leaves the returned value untouched.
            if (multiplier > 1.0f) {
                float originalValue = cir.getReturnValue();
                cir.setReturnValue(originalValue * multiplier);
            }
        }
    }

    private static float calculateStaminaMultiplier(PlayerEntity player) {
        // The complete corpse gives a flat 4x instead of adding to the per-part bonus.
        if (hasCorpsePart(player, ItemRegistry.completeSaintCorpse.get())) {
            return 4.0f;
        }

        int partCount = 0;
        if (hasCorpsePart(player, ItemRegistry.saintCorpseHeart.get())) partCount++;
        if (hasCorpsePart(player, ItemRegistry.saintCorpseRightArm.get())) partCount++;
        if (hasCorpsePart(player, ItemRegistry.saintCorpseEyes.get())) partCount++;
        if (hasCorpsePart(player, ItemRegistry.saintCorpseEars.get())) partCount++;
        if (hasCorpsePart(player, ItemRegistry.saintCorpseLegs.get())) partCount++;
        if (hasCorpsePart(player, ItemRegistry.saintCorpseThorax.get())) partCount++;
        if (hasCorpsePart(player, ItemRegistry.saintCorpseHead.get())) partCount++;
        if (hasCorpsePart(player, ItemRegistry.saintCorpseSpine.get())) partCount++;
        if (hasCorpsePart(player, ItemRegistry.saintCorpseLeftArm.get())) partCount++;

        // Each distinct part type adds 0.3. For example, two parts give 1.6 and all nine give 3.7,
        // still below the complete corpse's 4.
        return 1.0f + (partCount * 0.3f);
    }

    private static boolean hasCorpsePart(PlayerEntity player, Item item) {
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            if (player.field_71071_by.func_70301_a(i).func_77973_b() == item) {
                return true;
            }
        }

        // The curios lookup runs only when that mod is loaded, and an exception counts as the item
        // not being equipped.
        if (ModList.get().isLoaded("curios")) {
            try {
                return CuriosApi.getCuriosHelper().findEquippedCurio(item, player).isPresent();
            } catch (Exception ex) {
                return false;
            }
        }

        return false;
    }

    /**
     * Injected at HEAD, so the check runs before putOutStand does anything, and the caller
     * receives an empty Optional.
     */
    @Inject(method = "putOutStand", at = @At("HEAD"), cancellable = true, remap = false)
    private void onPutOutStand(CallbackInfoReturnable<Optional<StandInstance>> cir) {
        LivingEntity user = ((StandPower)(Object)this).getUser();
        // Users who are not players are protected too but get no message; the true argument asks
        // for the overlay form of the status message.
        if (user != null && user.func_70644_a(EffectRegistry.LOVE_TRAIN.get())) {
            if (user instanceof PlayerEntity) {
                ((PlayerEntity)user).func_146105_b(new TranslationTextComponent("message.rotp_d4c.stand_protected_by_love_train"), true);
            }

            // Возвращаем пустой Optional и отменяем вызов
            cir.setReturnValue(Optional.empty());
            cir.cancel();
        }
    }

    /**
     * Also injected at HEAD. The caller receives false, and the given instance is never used.
     */
    @Inject(method = "giveStandFromInstance", at = @At("HEAD"), cancellable = true, remap = false)
    private void onGiveStandFromInstance(StandInstance standInstance, boolean storeStand, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity user = ((StandPower)(Object)this).getUser();
        if (user != null && user.func_70644_a(EffectRegistry.LOVE_TRAIN.get())) {
            if (user instanceof PlayerEntity) {
                ((PlayerEntity)user).func_146105_b(new TranslationTextComponent("message.rotp_d4c.stand_change_protected_by_love_train"), true);
            }

            // Возвращаем false и отменяем вызов
            cir.setReturnValue(false);
            cir.cancel();
        }
    }

    @Inject(method = "clear", at = @At("HEAD"), cancellable = true, remap = false)
    private void onClear(CallbackInfoReturnable<Optional<StandInstance>> cir) {
        LivingEntity user = ((StandPower)(Object)this).getUser();
        if (user != null && user.func_70644_a(EffectRegistry.LOVE_TRAIN.get())) {
            if (user instanceof PlayerEntity) {
                ((PlayerEntity)user).func_146105_b(new TranslationTextComponent("message.rotp_d4c.stand_protected_by_love_train"), true);
            }

            // Gives the same result and sends the same message key as the putOutStand guard; only
            // the cancelled method differs.
            cir.setReturnValue(Optional.empty());
            cir.cancel();
        }
    }
}
