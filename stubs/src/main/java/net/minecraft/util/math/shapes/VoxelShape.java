// Stand-in for Minecraft's net.minecraft.util.math.shapes.VoxelShape, which cannot be had here.
package net.minecraft.util.math.shapes;

import java.util.List;

import net.minecraft.util.math.AxisAlignedBB;

public abstract class VoxelShape {
    public abstract List<AxisAlignedBB> func_197756_d();

    @Override
    public String toString() {
        return "VoxelShape" + func_197756_d();
    }
}
