// Stand-in for Minecraft's net.minecraft.world.IBlockReader, which cannot be had here.
package net.minecraft.world;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.fluid.FluidState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public interface IBlockReader {
    @Nullable
    TileEntity func_175625_s(BlockPos pos);

    BlockState func_180495_p(BlockPos pos);

    FluidState func_204610_c(BlockPos pos);

    default int func_217301_I() {
        return 256;
    }

    default BlockState getBlockState(BlockPos pos) {
        return func_180495_p(pos);
    }

    default int getHeight() {
        return func_217301_I();
    }
}
