// Stand-in for Minecraft's net.minecraft.world.IWorldReader, which cannot be had here.
package net.minecraft.world;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;

public interface IWorldReader extends IBlockReader {
    boolean func_201670_d();

    Biome func_226691_t_(BlockPos pos);

    default boolean func_175623_d(BlockPos pos) {
        return func_180495_p(pos).func_196958_f();
    }

    default boolean isClientSide() {
        return func_201670_d();
    }
}
