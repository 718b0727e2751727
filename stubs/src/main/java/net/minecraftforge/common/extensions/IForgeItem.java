// Stand-in for Forge's net.minecraftforge.common.extensions.IForgeItem, which cannot be had here.
package net.minecraftforge.common.extensions;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.MathHelper;

public interface IForgeItem {
    default boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return !oldStack.equals(newStack);
    }

    /**
     * Ignores an Unbreakable tag, while Forge defers to ItemStack.isDamaged, which returns false
     * for unbreakable or empty stacks.
     */
    default boolean showDurabilityBar(ItemStack stack) {
        return stack.func_77973_b().func_77612_l() > 0 && stack.func_77952_i() > 0;
    }

    default double getDurabilityForDisplay(ItemStack stack) {
        return (double) stack.func_77952_i() / (double) stack.func_77973_b().func_77612_l();
    }

    default int getRGBDurabilityForDisplay(ItemStack stack) {
        return MathHelper.func_181758_c(Math.max(0.0F, (float) (1.0F - getDurabilityForDisplay(stack))) / 3.0F, 1.0F, 1.0F);
    }

    default boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        return enchantment.field_77351_y.func_77557_a(stack.func_77973_b());
    }
}
