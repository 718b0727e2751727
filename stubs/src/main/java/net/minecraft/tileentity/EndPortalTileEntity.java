// Stand-in for Minecraft's net.minecraft.tileentity.EndPortalTileEntity, which cannot be had here.
package net.minecraft.tileentity;

public class EndPortalTileEntity extends TileEntity {
    public EndPortalTileEntity(TileEntityType<?> type) {
        super(type);
    }

    public EndPortalTileEntity() {
        this(TileEntityType.field_200980_l);
    }
}
