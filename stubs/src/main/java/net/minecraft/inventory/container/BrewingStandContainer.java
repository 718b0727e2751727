// Stand-in for Minecraft's net.minecraft.inventory.container.BrewingStandContainer, which cannot be had here.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerInventory;

public class BrewingStandContainer extends Container {
    public BrewingStandContainer(int id, PlayerInventory inventory) {
        super(null, id);
    }
}
