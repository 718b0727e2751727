// Stand-in for Minecraft's net.minecraft.block.FlowingFluidBlock, which cannot be had here.
package net.minecraft.block;

import net.minecraft.fluid.FlowingFluid;
import net.minecraft.fluid.FluidState;

public class FlowingFluidBlock extends Block {
    protected final FlowingFluid field_204517_c;

    public FlowingFluidBlock(FlowingFluid fluid, AbstractBlock.Properties properties) {
        super(properties);
        this.field_204517_c = fluid;
    }

    /**
     * Always the fluid's source state; Minecraft's follows the block's level.
     */
    @Override
    public FluidState func_204507_t(BlockState state) {
        return field_204517_c.func_207204_a(false);
    }
}
