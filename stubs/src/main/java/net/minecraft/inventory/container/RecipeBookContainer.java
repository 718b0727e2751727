// Stand-in for Minecraft's net.minecraft.inventory.container.RecipeBookContainer, which cannot be had here.
package net.minecraft.inventory.container;

import javax.annotation.Nullable;

import net.minecraft.inventory.IInventory;

public abstract class RecipeBookContainer<C extends IInventory> extends Container {
    public RecipeBookContainer(@Nullable ContainerType<?> type, int id) {
        super(type, id);
    }
}
