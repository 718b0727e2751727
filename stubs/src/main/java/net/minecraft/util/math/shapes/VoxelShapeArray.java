// Stand-in for Minecraft's net.minecraft.util.math.shapes.VoxelShapeArray, which cannot be had here.
package net.minecraft.util.math.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.util.math.AxisAlignedBB;

public final class VoxelShapeArray extends VoxelShape {
    private final List<AxisAlignedBB> boxes;

    VoxelShapeArray(List<AxisAlignedBB> boxes) {
        this.boxes = Collections.unmodifiableList(new ArrayList<AxisAlignedBB>(boxes));
    }

    @Override
    public List<AxisAlignedBB> func_197756_d() {
        // Always returns the same unmodifiable list, while Minecraft's VoxelShape builds a new
        // mutable list on each call.
        return boxes;
    }
}
