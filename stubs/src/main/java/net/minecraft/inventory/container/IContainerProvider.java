// Stand-in for Minecraft's net.minecraft.inventory.container.IContainerProvider, which cannot be had here.
package net.minecraft.inventory.container;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;

public interface IContainerProvider {
    @Nullable
    Container createMenu(int id, PlayerInventory inventory, PlayerEntity player);
}
