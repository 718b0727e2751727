// Stand-in for Minecraft's net.minecraft.inventory.container.RepairContainer, which cannot be had here.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerInventory;

public class RepairContainer extends AbstractRepairContainer {
    public RepairContainer(int id, PlayerInventory inventory) {
        super(null, id, inventory);
    }
}
