// Stand-in for Minecraft's net.minecraft.fluid.FlowingFluid, which cannot be had here.
package net.minecraft.fluid;

import net.minecraft.state.BooleanProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;

public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty field_207209_a = BlockStateProperties.field_208184_c;

    @Override
    protected void func_207184_a(StateContainer.Builder<Fluid, FluidState> builder) {
        builder.func_206894_a(field_207209_a);
    }

    public abstract Fluid func_210198_f();

    public FluidState func_207204_a(boolean falling) {
        return func_210198_f().func_207188_f().func_206870_a(field_207209_a, falling);
    }
}
