// Stand-in for Minecraft's net.minecraft.world.DimensionType, which cannot be had here.
package net.minecraft.world;

public class DimensionType {
}
