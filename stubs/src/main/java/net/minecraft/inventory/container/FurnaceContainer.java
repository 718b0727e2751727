// Stand-in for Minecraft's net.minecraft.inventory.container.FurnaceContainer, which cannot be had here.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerInventory;

public class FurnaceContainer extends AbstractFurnaceContainer {
    public FurnaceContainer(int id, PlayerInventory inventory) {
        super(null, id, inventory);
    }
}
