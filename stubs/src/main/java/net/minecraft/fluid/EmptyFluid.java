// Stand-in for Minecraft's net.minecraft.fluid.EmptyFluid, which cannot be had here.
package net.minecraft.fluid;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;

public class EmptyFluid extends Fluid {
    @Override
    protected BlockState func_204527_a(FluidState state) {
        return Blocks.field_150350_a.func_176223_P();
    }
}
