// Stand-in for Minecraft's net.minecraft.client.renderer.ItemRenderer, which cannot be had here.
package net.minecraft.client.renderer;

import net.minecraft.item.ItemStack;

public class ItemRenderer {
    private int guiItemsRendered;

    public void func_175042_a(ItemStack stack, int x, int y) {
        if (!stack.func_190926_b()) {
            guiItemsRendered++;
        }
    }

    public int getGuiItemsRendered() {
        return guiItemsRendered;
    }
}
