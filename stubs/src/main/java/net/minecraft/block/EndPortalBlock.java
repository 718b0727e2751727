// Stand-in for Minecraft's net.minecraft.block.EndPortalBlock, which cannot be had here.
package net.minecraft.block;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.EndPortalTileEntity;
import net.minecraft.world.IBlockReader;

public class EndPortalBlock extends ContainerBlock {
    public EndPortalBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    @Override
    public TileEntity func_196283_a_(IBlockReader world) {
        return new EndPortalTileEntity();
    }
}
