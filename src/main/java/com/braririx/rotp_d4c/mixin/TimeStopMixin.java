/*
 * Lengthens the time stop that TimeStop.getMaxTimeStopTicks allows by 100 ticks, which is five
 * seconds at the standard 20 ticks per second. This applies when the stand user is a player
 * carrying the corpse heart or the complete corpse; for example, a base of 100 ticks becomes 200.
 * Either item counts from any inventory slot or, with curios loaded, from an equipped curio slot.
 */
package com.braririx.rotp_d4c.mixin;

import com.github.standobyte.jojo.action.stand.TimeStop;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.braririx.rotp_d4c.registry.ItemRegistry;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import top.theillusivec4.curios.api.CuriosApi;

@Mixin(value = TimeStop.class, remap = false)
public class TimeStopMixin {

    @Inject(method = "getMaxTimeStopTicks", at = @At("RETURN"), cancellable = true)
    private void addHeartCorpseTimeStopBonus(IStandPower standPower, CallbackInfoReturnable<Integer> cir) {
        LivingEntity user = standPower.getUser();
        if (user instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) user;
            if (hasHeartCorpse(player)) {
                // The bonus is flat and added once, even when both items are present.
                int originalTicks = cir.getReturnValue();
                cir.setReturnValue(originalTicks + 100);
            }
        }
    }

    private static boolean hasHeartCorpse(PlayerEntity player) {
        // The inventory is checked first, so an item found there avoids the curios calls.
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (stack.func_77973_b() == ItemRegistry.saintCorpseHeart.get()
                    || stack.func_77973_b() == ItemRegistry.completeSaintCorpse.get()) {
                return true;
            }
        }

        if (ModList.get().isLoaded("curios")) {
            try {
                if (CuriosApi.getCuriosHelper().findEquippedCurio(ItemRegistry.saintCorpseHeart.get(), player).isPresent()) {
                    return true;
                }
                if (CuriosApi.getCuriosHelper().findEquippedCurio(ItemRegistry.completeSaintCorpse.get(), player).isPresent()) {
                    return true;
                }
            } catch (Exception ignored) {}
        }

        return false;
    }
}
