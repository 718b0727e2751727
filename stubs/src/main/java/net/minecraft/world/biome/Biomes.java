// Stand-in for Minecraft's net.minecraft.world.biome.Biomes, which cannot be had here.
package net.minecraft.world.biome;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;

public abstract class Biomes {
    public static final RegistryKey<Biome> field_76772_c = register("plains");
    public static final RegistryKey<Biome> field_76769_d = register("desert");
    public static final RegistryKey<Biome> field_76767_f = register("forest");
    public static final RegistryKey<Biome> field_76778_j = register("nether_wastes");
    public static final RegistryKey<Biome> field_76779_k = register("the_end");
    public static final RegistryKey<Biome> field_76786_s = register("desert_hills");
    public static final RegistryKey<Biome> field_150583_P = register("birch_forest");
    public static final RegistryKey<Biome> field_150582_Q = register("birch_forest_hills");
    public static final RegistryKey<Biome> field_150585_R = register("dark_forest");
    public static final RegistryKey<Biome> field_185441_Q = register("sunflower_plains");
    public static final RegistryKey<Biome> field_185442_R = register("desert_lakes");
    public static final RegistryKey<Biome> field_185444_T = register("flower_forest");
    public static final RegistryKey<Biome> field_185448_Z = register("tall_birch_forest");
    public static final RegistryKey<Biome> field_185429_aa = register("tall_birch_hills");
    public static final RegistryKey<Biome> field_185430_ab = register("dark_forest_hills");

    private static RegistryKey<Biome> register(String name) {
        return RegistryKey.func_240903_a_(Registry.field_239720_u_, new ResourceLocation(name));
    }
}
