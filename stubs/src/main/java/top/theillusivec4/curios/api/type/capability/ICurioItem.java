// Stand-in for the Curios API's top.theillusivec4.curios.api.type.capability.ICurioItem, which cannot be had here.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurioItem {
    default void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack stack) {
    }

    default void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
    }

    default boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return false;
    }
}
