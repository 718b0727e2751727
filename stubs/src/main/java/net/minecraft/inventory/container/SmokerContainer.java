// Stand-in for Minecraft's net.minecraft.inventory.container.SmokerContainer, which cannot be had here.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerInventory;

public class SmokerContainer extends AbstractFurnaceContainer {
    public SmokerContainer(int id, PlayerInventory inventory) {
        super(null, id, inventory);
    }
}
