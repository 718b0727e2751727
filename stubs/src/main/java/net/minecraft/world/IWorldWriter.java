// Stand-in for Minecraft's net.minecraft.world.IWorldWriter, which cannot be had here.
package net.minecraft.world;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;

public interface IWorldWriter {
    boolean func_180501_a(BlockPos pos, BlockState state, int flags);

    boolean func_217377_a(BlockPos pos, boolean isMoving);

    default boolean func_217376_c(Entity entity) {
        return false;
    }

    default boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return func_180501_a(pos, state, flags);
    }
}
