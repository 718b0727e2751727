// Stand-in for Minecraft's net.minecraft.util.Rotation, which cannot be had here.
package net.minecraft.util;

public enum Rotation {
    NONE,
    CLOCKWISE_90,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90;
}
