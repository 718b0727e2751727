// Stand-in for Minecraft's net.minecraft.inventory.container.AbstractRepairContainer, which cannot be had here.
package net.minecraft.inventory.container;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerInventory;

public abstract class AbstractRepairContainer extends Container {
    public AbstractRepairContainer(@Nullable ContainerType<?> type, int id, PlayerInventory inventory) {
        super(type, id);
    }
}
