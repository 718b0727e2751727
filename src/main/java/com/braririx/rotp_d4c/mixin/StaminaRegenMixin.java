/*
 * Raises the stamina gain that StandPower.getStaminaTickGain returns when its user is a player
 * carrying saint corpse items, either in the inventory or, if the curios mod is loaded, in an
 * equipped curio slot. The multiplier is recomputed on every call by searching for each item in
 * turn.
 */
package com.braririx.rotp_d4c.mixin;

import com.github.standobyte.jojo.power.impl.stand.StandPower;
import com.braririx.rotp_d4c.registry.ItemRegistry;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraftforge.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import top.theillusivec4.curios.api.CuriosApi;

@Mixin(StandPower.class)
public class StaminaRegenMixin {

    @Inject(method = "getStaminaTickGain", at = @At("RETURN"), cancellable = true)
    private void modifyStaminaRegen(CallbackInfoReturnable<Float> cir) {
        LivingEntity user = ((StandPower)(Object)this).getUser();
        if (user instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) user;
            float multiplier = calculateStaminaRegenMultiplier(player);
            // Without any part the multiplier is exactly 1, so the original value is returned
            // untouched; users who are not players are never changed.
            if (multiplier > 1.0f) {
                float originalValue = cir.getReturnValue();
                cir.setReturnValue(originalValue * multiplier);
            }
        }
    }

    private static float calculateStaminaRegenMultiplier(PlayerEntity player) {
        // The complete corpse returns a fixed 2.5 at once instead of adding to the per-part bonus.
        if (hasCorpsePart(player, ItemRegistry.completeSaintCorpse.get())) {
            return 2.5f;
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

        // Each of the nine part types counts once however many copies are held. For example, three
        // parts give 1 + 0.45 = 1.45, and all nine give 2.35, still below the complete corpse.
        return 1.0f + (partCount * 0.15f);
    }

    private static boolean hasCorpsePart(PlayerEntity player, Item item) {
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            if (player.field_71071_by.func_70301_a(i).func_77973_b() == item) {
                return true;
            }
        }

        // Curios is queried only when that mod is loaded, and any exception from it is treated as
        // the item being absent.
        if (ModList.get().isLoaded("curios")) {
            try {
                return CuriosApi.getCuriosHelper().findEquippedCurio(item, player).isPresent();
            } catch (Exception ex) {
                return false;
            }
        }

        return false;
    }
}
