// Stand-in for Minecraft's net.minecraft.inventory.container.AbstractFurnaceContainer, which cannot be had here.
package net.minecraft.inventory.container;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;

public abstract class AbstractFurnaceContainer extends RecipeBookContainer<IInventory> {
    protected AbstractFurnaceContainer(@Nullable ContainerType<?> type, int id, PlayerInventory inventory) {
        // Inventory ignored; no slots built, unlike Minecraft.
        super(type, id);
    }
}
