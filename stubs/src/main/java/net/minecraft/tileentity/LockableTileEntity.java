// Stand-in for Minecraft's net.minecraft.tileentity.LockableTileEntity, which cannot be had here.
package net.minecraft.tileentity;

import net.minecraft.inventory.IInventory;

public abstract class LockableTileEntity extends TileEntity implements IInventory {
    protected LockableTileEntity(TileEntityType<?> type) {
        super(type);
    }
}
