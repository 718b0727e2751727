// Stand-in for Minecraft's net.minecraft.item.Rarity, which cannot be had here.
package net.minecraft.item;

public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC;
}
