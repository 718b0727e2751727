// Stand-in for Minecraft's net.minecraft.fluid.Fluids, which cannot be had here.
package net.minecraft.fluid;

import net.minecraft.util.ResourceLocation;

public class Fluids {
    public static final Fluid field_204541_a = register("empty", new EmptyFluid());
    public static final FlowingFluid field_204546_a = register("water", new WaterFluid.Source());
    public static final FlowingFluid field_204547_b = register("lava", new LavaFluid.Source());

    /**
     * Names the fluid but, unlike Minecraft, registers it nowhere.
     */
    private static <T extends Fluid> T register(String id, T fluid) {
        fluid.setRegistryName(new ResourceLocation(id));
        return fluid;
    }
}
