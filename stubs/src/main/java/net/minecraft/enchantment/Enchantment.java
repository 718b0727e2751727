// Stand-in for Minecraft's net.minecraft.enchantment.Enchantment, which cannot be had here.
package net.minecraft.enchantment;

import net.minecraft.inventory.EquipmentSlotType;
import net.minecraftforge.registries.ForgeRegistryEntry;

public abstract class Enchantment extends ForgeRegistryEntry<Enchantment> {
    /**
     * Rarity and slots are stored, but unlike in Minecraft nothing here reads them.
     */
    private final Enchantment.Rarity rarity;
    public final EnchantmentType field_77351_y;
    private final EquipmentSlotType[] slots;

    protected Enchantment(Enchantment.Rarity rarity, EnchantmentType category, EquipmentSlotType[] slots) {
        this.rarity = rarity;
        this.field_77351_y = category;
        this.slots = slots;
    }

    @Override
    public String toString() {
        return String.valueOf(getRegistryName());
    }

    public enum Rarity {
        COMMON,
        UNCOMMON,
        RARE,
        VERY_RARE;
    }
}
