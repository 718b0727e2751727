// Stand-in for Minecraft's net.minecraft.block.EndGatewayBlock, which cannot be had here.
package net.minecraft.block;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.EndGatewayTileEntity;
import net.minecraft.world.IBlockReader;

public class EndGatewayBlock extends ContainerBlock {
    public EndGatewayBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    @Override
    public TileEntity func_196283_a_(IBlockReader world) {
        return new EndGatewayTileEntity();
    }
}
