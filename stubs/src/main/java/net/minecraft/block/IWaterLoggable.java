// Stand-in for Minecraft's net.minecraft.block.IWaterLoggable, which cannot be had here.
package net.minecraft.block;

public interface IWaterLoggable {
}
