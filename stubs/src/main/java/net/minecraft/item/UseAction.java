// Stand-in for Minecraft's net.minecraft.item.UseAction, which cannot be had here.
package net.minecraft.item;

public enum UseAction {
    NONE,
    EAT,
    DRINK,
    BLOCK,
    BOW,
    SPEAR,
    CROSSBOW;
}
