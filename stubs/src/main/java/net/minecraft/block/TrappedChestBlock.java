// Stand-in for Minecraft's net.minecraft.block.TrappedChestBlock, which cannot be had here.
package net.minecraft.block;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TrappedChestTileEntity;
import net.minecraft.world.IBlockReader;

/**
 * Extends ContainerBlock directly; Minecraft's extends ChestBlock.
 */
public class TrappedChestBlock extends ContainerBlock {
    public TrappedChestBlock(AbstractBlock.Properties properties) {
        super(properties);
    }

    @Override
    public TileEntity func_196283_a_(IBlockReader world) {
        return new TrappedChestTileEntity();
    }
}
