// Stand-in for Minecraft's net.minecraft.enchantment.Enchantments, which cannot be had here.
package net.minecraft.enchantment;

import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.util.ResourceLocation;

public class Enchantments {
    private static final EquipmentSlotType[] ARMOR_SLOTS = {EquipmentSlotType.HEAD, EquipmentSlotType.CHEST, EquipmentSlotType.LEGS, EquipmentSlotType.FEET};
    private static final EquipmentSlotType[] MAIN_HAND = {EquipmentSlotType.MAINHAND};

    public static final Enchantment field_77329_d = register("fire_protection", Enchantment.Rarity.UNCOMMON, EnchantmentType.ARMOR, ARMOR_SLOTS);
    public static final Enchantment field_185297_d = register("blast_protection", Enchantment.Rarity.RARE, EnchantmentType.ARMOR, ARMOR_SLOTS);
    public static final Enchantment field_92091_k = register("thorns", Enchantment.Rarity.VERY_RARE, EnchantmentType.ARMOR_CHEST, ARMOR_SLOTS);
    public static final Enchantment field_185300_i = register("depth_strider", Enchantment.Rarity.RARE, EnchantmentType.ARMOR_FEET, new EquipmentSlotType[] {EquipmentSlotType.FEET});
    public static final Enchantment field_185302_k = register("sharpness", Enchantment.Rarity.COMMON, EnchantmentType.WEAPON, MAIN_HAND);
    public static final Enchantment field_185306_r = register("silk_touch", Enchantment.Rarity.VERY_RARE, EnchantmentType.DIGGER, MAIN_HAND);
    public static final Enchantment field_185307_s = register("unbreaking", Enchantment.Rarity.UNCOMMON, EnchantmentType.BREAKABLE, MAIN_HAND);
    public static final Enchantment field_185312_x = register("infinity", Enchantment.Rarity.VERY_RARE, EnchantmentType.BOW, MAIN_HAND);
    public static final Enchantment field_185296_A = register("mending", Enchantment.Rarity.RARE, EnchantmentType.BREAKABLE, EquipmentSlotType.values());

    /**
     * Each entry is a bare anonymous Enchantment named in the minecraft namespace and added to no
     * registry. Minecraft registers a dedicated subclass for each, with its own levels and rules.
     */
    private static Enchantment register(String key, Enchantment.Rarity rarity, EnchantmentType category, EquipmentSlotType[] slots) {
        Enchantment enchantment = new Enchantment(rarity, category, slots) {
        };
        enchantment.setRegistryName(new ResourceLocation(key));
        return enchantment;
    }
}
