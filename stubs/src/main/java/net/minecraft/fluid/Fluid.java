// Stand-in for Minecraft's net.minecraft.fluid.Fluid, which cannot be had here.
package net.minecraft.fluid;

import net.minecraft.block.BlockState;
import net.minecraft.state.StateContainer;
import net.minecraft.tags.ITag;
import net.minecraftforge.registries.ForgeRegistryEntry;

public abstract class Fluid extends ForgeRegistryEntry<Fluid> {
    protected final StateContainer<Fluid, FluidState> field_207182_e;
    private FluidState defaultFluidState;

    protected Fluid() {
        StateContainer.Builder<Fluid, FluidState> builder = new StateContainer.Builder<>(this);
        this.func_207184_a(builder);
        this.field_207182_e = builder.func_235882_a_(Fluid::func_207188_f, FluidState::new);
        this.func_207183_f(this.field_207182_e.func_177621_b());
    }

    protected void func_207184_a(StateContainer.Builder<Fluid, FluidState> builder) {
    }

    protected final void func_207183_f(FluidState state) {
        this.defaultFluidState = state;
    }

    public final FluidState func_207188_f() {
        return defaultFluidState;
    }

    public boolean func_207185_a(ITag<Fluid> tag) {
        return tag.func_230235_a_(this);
    }

    protected abstract BlockState func_204527_a(FluidState state);

    @Override
    public String toString() {
        return "Fluid{" + getRegistryName() + "}";
    }
}
