// Stand-in for Minecraft's net.minecraft.util.HandSide, which cannot be had here.
package net.minecraft.util;

public enum HandSide {
    LEFT,
    RIGHT;

}
