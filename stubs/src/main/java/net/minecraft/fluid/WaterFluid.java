// Stand-in for Minecraft's net.minecraft.fluid.WaterFluid, which cannot be had here.
package net.minecraft.fluid;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;

public abstract class WaterFluid extends FlowingFluid {
    @Override
    public Fluid func_210198_f() {
        return Fluids.field_204546_a;
    }

    @Override
    protected BlockState func_204527_a(FluidState state) {
        // Unlike Minecraft, the fluid's level is ignored here.
        return Blocks.field_150355_j.func_176223_P();
    }

    public static class Source extends WaterFluid {
    }
}
