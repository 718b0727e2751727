// Stand-in for Minecraft's net.minecraft.entity.MoverType, which cannot be had here.
package net.minecraft.entity;

public enum MoverType {
    SELF,
    PLAYER,
    PISTON,
    SHULKER_BOX,
    SHULKER
}
