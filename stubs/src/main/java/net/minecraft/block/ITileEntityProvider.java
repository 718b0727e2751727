// Stand-in for Minecraft's net.minecraft.block.ITileEntityProvider, which cannot be had here.
package net.minecraft.block;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.IBlockReader;

public interface ITileEntityProvider {
    TileEntity func_196283_a_(IBlockReader world);
}
