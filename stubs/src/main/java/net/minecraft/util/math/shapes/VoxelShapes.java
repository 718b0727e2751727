// Stand-in for Minecraft's net.minecraft.util.math.shapes.VoxelShapes, which cannot be had here.
package net.minecraft.util.math.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.util.math.AxisAlignedBB;

public final class VoxelShapes {
    private static final VoxelShape EMPTY = new VoxelShapeArray(Collections.<AxisAlignedBB>emptyList());
    private static final VoxelShape FULL_CUBE = func_197881_a(new AxisAlignedBB(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D));

    public static VoxelShape func_197880_a() {
        return EMPTY;
    }

    public static VoxelShape func_197868_b() {
        return FULL_CUBE;
    }

    /**
     * Unlike Minecraft, a flat box still becomes a one-box shape here, not the empty shape.
     */
    public static VoxelShape func_197881_a(AxisAlignedBB box) {
        return new VoxelShapeArray(Collections.singletonList(box));
    }

}
