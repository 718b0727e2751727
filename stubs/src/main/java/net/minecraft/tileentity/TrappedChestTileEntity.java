// Stand-in for Minecraft's net.minecraft.tileentity.TrappedChestTileEntity, which cannot be had here.
package net.minecraft.tileentity;

public class TrappedChestTileEntity extends ChestTileEntity {
    public TrappedChestTileEntity() {
        super(TileEntityType.field_200973_e);
    }
}
