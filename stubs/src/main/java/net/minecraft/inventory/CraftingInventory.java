// Stand-in for Minecraft's net.minecraft.inventory.CraftingInventory, which cannot be had here.
package net.minecraft.inventory;

import java.util.Arrays;

import net.minecraft.inventory.container.Container;
import net.minecraft.item.ItemStack;

public class CraftingInventory implements IInventory {
    private final ItemStack[] items;
    private final Container menu;

    public CraftingInventory(Container menu, int width, int height) {
        this.items = new ItemStack[width * height];
        Arrays.fill(items, ItemStack.field_190927_a);
        this.menu = menu;
    }

    @Override
    public int func_70302_i_() {
        return items.length;
    }

    @Override
    public ItemStack func_70301_a(int index) {
        // Negative indexes also give empty here; Minecraft checks only the upper bound and throws.
        return index >= 0 && index < items.length ? items[index] : ItemStack.field_190927_a;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        items[index] = stack;
        menu.func_75130_a(this);
    }

    @Override
    public void func_70296_d() {
    }
}
