// Stand-in for Minecraft's net.minecraft.tags.FluidTags, which cannot be had here.
package net.minecraft.tags;

import com.google.common.collect.ImmutableSet;

import net.minecraft.fluid.Fluid;
import net.minecraft.fluid.Fluids;
import net.minecraft.util.ResourceLocation;

public final class FluidTags {
    /**
     * Contents are fixed here; Minecraft loads them from data packs.
     */
    public static final ITag.INamedTag<Fluid> field_206959_a = bind("water", Fluids.field_204546_a);
    public static final ITag.INamedTag<Fluid> field_206960_b = bind("lava", Fluids.field_204547_b);

    private static ITag.INamedTag<Fluid> bind(String name, Fluid... fluids) {
        return new TagRegistry.NamedTag<>(new ResourceLocation(name), Tag.func_241286_a_(ImmutableSet.copyOf(fluids)));
    }
}
