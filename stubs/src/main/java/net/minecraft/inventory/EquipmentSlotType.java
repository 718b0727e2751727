// Stand-in for Minecraft's net.minecraft.inventory.EquipmentSlotType, which cannot be had here.
package net.minecraft.inventory;

public enum EquipmentSlotType {
    MAINHAND,
    OFFHAND,
    FEET,
    LEGS,
    CHEST,
    HEAD;
}
