// Stand-in for Minecraft's net.minecraft.world.biome.Biome, which cannot be had here.
package net.minecraft.world.biome;

import net.minecraftforge.registries.ForgeRegistryEntry;

public final class Biome extends ForgeRegistryEntry<Biome> {
    @Override
    public String toString() {
        return "Biome{" + getRegistryName() + "}";
    }
}
