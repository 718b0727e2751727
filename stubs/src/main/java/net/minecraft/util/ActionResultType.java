// Stand-in for Minecraft's net.minecraft.util.ActionResultType, which cannot be had here.
package net.minecraft.util;

public enum ActionResultType {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

}
