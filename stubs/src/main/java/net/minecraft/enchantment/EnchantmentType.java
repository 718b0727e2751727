// Stand-in for Minecraft's net.minecraft.enchantment.EnchantmentType, which cannot be had here.
package net.minecraft.enchantment;

import net.minecraft.item.Item;

public enum EnchantmentType {
    ARMOR,
    ARMOR_FEET,
    ARMOR_CHEST,
    WEAPON,
    DIGGER,
    BREAKABLE,
    BOW;

    public boolean func_77557_a(Item item) {
        return this == BREAKABLE && item.func_77612_l() > 0;
    }
}
