// Stand-in for Minecraft's net.minecraft.util.registry.Registry, which cannot be had here.
package net.minecraft.util.registry;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.DimensionType;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;

public abstract class Registry<T> {
    public static final RegistryKey<Registry<DimensionType>> field_239698_ad_ = func_239741_a_("dimension_type");
    public static final RegistryKey<Registry<World>> field_239699_ae_ = func_239741_a_("dimension");
    public static final RegistryKey<Registry<Biome>> field_239720_u_ = func_239741_a_("worldgen/biome");

    private static <T> RegistryKey<Registry<T>> func_239741_a_(String name) {
        return RegistryKey.func_240904_a_(new ResourceLocation(name));
    }
}
