// Stand-in for Forge's net.minecraftforge.common.util.BlockSnapshot, which cannot be had here.
package net.minecraftforge.common.util;

import net.minecraft.block.BlockState;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;

/**
 * This stub holds the world directly, so a null world makes getCurrentBlock throw, unlike Forge,
 * which re-fetches the world by dimension and gives air.
 */
public class BlockSnapshot {
    private final RegistryKey<World> dim;
    private final IWorld world;
    private final BlockPos pos;
    private final BlockState state;

    private BlockSnapshot(RegistryKey<World> dim, IWorld world, BlockPos pos, BlockState state) {
        this.dim = dim;
        this.world = world;
        this.pos = pos;
        this.state = state;
    }

    public static BlockSnapshot create(RegistryKey<World> dim, IWorld world, BlockPos pos) {
        return new BlockSnapshot(dim, world, pos, world.func_180495_p(pos));
    }

    public RegistryKey<World> getDimension() {
        return dim;
    }

    public IWorld getWorld() {
        return world;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getCurrentBlock() {
        return world.func_180495_p(pos);
    }

    public BlockState getReplacedBlock() {
        return state;
    }
}
