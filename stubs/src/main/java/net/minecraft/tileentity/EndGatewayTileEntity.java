// Stand-in for Minecraft's net.minecraft.tileentity.EndGatewayTileEntity, which cannot be had here.
package net.minecraft.tileentity;

public class EndGatewayTileEntity extends EndPortalTileEntity {
    public EndGatewayTileEntity() {
        super(TileEntityType.field_200991_w);
    }
}
