// Stand-in for Minecraft's net.minecraft.util.Mirror, which cannot be had here.
package net.minecraft.util;

public enum Mirror {
    NONE,
    LEFT_RIGHT,
    FRONT_BACK;
}
