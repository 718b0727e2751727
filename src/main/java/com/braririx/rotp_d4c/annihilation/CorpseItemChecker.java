/*
 * Client-only test of whether a player carries any saint corpse item. hasAnyCorpsePart checks the
 * nine part items and then the complete corpse through hasCorpsePart. hasCorpsePart looks in the
 * inventory slots, the armor stacks, the first entry of a third inventory list and, when the
 * Curios mod is loaded, the equipped curios.
 */
package com.braririx.rotp_d4c.annihilation;

import java.util.Arrays;
import java.util.List;

import com.braririx.rotp_d4c.registry.ItemRegistry;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.ModList;

import top.theillusivec4.curios.api.CuriosApi;

@OnlyIn(Dist.CLIENT)
public class CorpseItemChecker {

    /**
     * Stays null until the first check, so the registry objects are read only when a check runs
     * rather than when the class loads.
     */
    private static List<Item> corpseItems = null;

    private static void initCorpseItems() {
        if (corpseItems == null) {
            corpseItems = Arrays.asList(
                    ItemRegistry.saintCorpseHeart.get(),
                    ItemRegistry.saintCorpseRightArm.get(),
                    ItemRegistry.saintCorpseEyes.get(),
                    ItemRegistry.saintCorpseEars.get(),
                    ItemRegistry.saintCorpseLegs.get(),
                    ItemRegistry.saintCorpseThorax.get(),
                    ItemRegistry.saintCorpseHead.get(),
                    ItemRegistry.saintCorpseSpine.get(),
                    ItemRegistry.saintCorpseLeftArm.get()
            );
        }
    }

    public static boolean hasAnyCorpsePart(PlayerEntity player) {
        initCorpseItems();
        for (Item corpseItem : corpseItems) {
            if (hasCorpsePart(player, corpseItem)) {
                return true;
            }
        }
        // The complete corpse is not in the list, so it is checked on its own after all nine parts
        // miss.
        return hasCorpsePart(player, ItemRegistry.completeSaintCorpse.get());
    }

    public static boolean hasCorpsePart(PlayerEntity player, Item item) {
        // Items are compared by identity, so the stack count and its data play no part in the
        // match.
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            if (player.field_71071_by.func_70301_a(i).func_77973_b() == item) {
                return true;
            }
        }
        for (ItemStack armorStack : player.field_71071_by.field_70460_b) {
            if (armorStack.func_77973_b() == item) {
                return true;
            }
        }
        if (player.field_71071_by.field_184439_c.get(0).func_77973_b() == item) {
            return true;
        }
        // The Curios API is reached only when that mod is loaded, and any exception from the
        // lookup counts as not found.
        if (ModList.get().isLoaded("curios")) {
            try {
                if (CuriosApi.getCuriosHelper().findEquippedCurio(item, player).isPresent()) {
                    return true;
                }
            } catch (Exception ignored) {}
        }
        return false;
    }
}
