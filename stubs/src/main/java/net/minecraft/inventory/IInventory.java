// Stand-in for Minecraft's net.minecraft.inventory.IInventory, which cannot be had here.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public interface IInventory {
    int func_70302_i_();

    ItemStack func_70301_a(int index);

    void func_70299_a(int index, ItemStack stack);

    void func_70296_d();

    default int getContainerSize() {
        return func_70302_i_();
    }

    default ItemStack getItem(int index) {
        return func_70301_a(index);
    }

    default void setItem(int index, ItemStack stack) {
        func_70299_a(index, stack);
    }
}
