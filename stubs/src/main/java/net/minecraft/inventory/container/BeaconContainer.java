// Stand-in for Minecraft's net.minecraft.inventory.container.BeaconContainer, which cannot be had here.
package net.minecraft.inventory.container;

import net.minecraft.inventory.IInventory;

public class BeaconContainer extends Container {
    public BeaconContainer(int id, IInventory inventory) {
        super(null, id);
    }
}
