/*
 * Holds registry keys in the rotp_d4c namespace for the parallel world dimension and its dimension
 * type. It also has an initialize method that only prints a line.
 */
package com.braririx.rotp_d4c.registry;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.DimensionType;
import net.minecraft.world.World;

/**
 * Both keys are created when the class loads, and each pairs a registry reference with a
 * ResourceLocation.
 */
public class DimensionKeys {
    // 维度键值
    public static final RegistryKey<World> PARALLEL_WORLD_KEY = RegistryKey.func_240903_a_(
        Registry.field_239699_ae_, 
        new ResourceLocation("rotp_d4c", "parallel_world")
    );
    
    // 维度类型键值
    public static final RegistryKey<DimensionType> PARALLEL_WORLD_TYPE_KEY = RegistryKey.func_240903_a_(
        Registry.field_239698_ad_,
        new ResourceLocation("rotp_d4c", "parallel_world_type")
    );
    
    /**
     * 输出维度初始化信息
     */
    public static void initialize() {
        // Prints to standard output and nothing more; calling it registers nothing.
        System.out.println("Initializing dimensions for rotp_d4c");
    }
}
