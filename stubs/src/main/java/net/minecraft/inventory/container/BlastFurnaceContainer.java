// Stand-in for Minecraft's net.minecraft.inventory.container.BlastFurnaceContainer, which cannot be had here.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerInventory;

public class BlastFurnaceContainer extends AbstractFurnaceContainer {
    public BlastFurnaceContainer(int id, PlayerInventory inventory) {
        super(null, id, inventory);
    }
}
