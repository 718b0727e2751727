// Stand-in for Minecraft's net.minecraft.world.biome.BiomeRegistry, which cannot be had here.
package net.minecraft.world.biome;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.RegistryKey;

public abstract class BiomeRegistry {
    private static final Map<Integer, Biome> BY_ID = new HashMap<>();
    public static final Biome field_244200_a = register(1, Biomes.field_76772_c);

    static {
        register(2, Biomes.field_76769_d);
        register(4, Biomes.field_76767_f);
        register(8, Biomes.field_76778_j);
        register(9, Biomes.field_76779_k);
        register(17, Biomes.field_76786_s);
        register(27, Biomes.field_150583_P);
        register(28, Biomes.field_150582_Q);
        register(29, Biomes.field_150585_R);
        register(129, Biomes.field_185441_Q);
        register(130, Biomes.field_185442_R);
        register(132, Biomes.field_185444_T);
        register(155, Biomes.field_185448_Z);
        register(156, Biomes.field_185429_aa);
        register(157, Biomes.field_185430_ab);
    }

    private static Biome register(int id, RegistryKey<Biome> key) {
        Biome biome = new Biome();
        biome.setRegistryName(key.func_240901_a_());
        BY_ID.put(id, biome);
        return biome;
    }

    /**
     * Returns a Biome and falls back to the id 1 biome for unknown ids, whereas Minecraft's method
     * returns a registry key, or null for an unknown id.
     */
    public static Biome func_244203_a(int id) {
        Biome biome = BY_ID.get(id);
        return biome == null ? field_244200_a : biome;
    }
}
