/*
 * Declares the mod's items through a Forge DeferredRegister under the "rotp_d4c" namespace: one
 * ColtItem and ten SaintCorpseItem entries. Each field holds a RegistryObject whose supplier
 * builds the item only when the register fires, not when this class loads. Other code reaches an
 * item through get() once registration has run. All eleven entries receive the same
 * JojoMod.MAIN_TAB and 1 builder arguments and differ only in class, rarity and part string.
 */
package com.braririx.rotp_d4c.registry;

import com.github.standobyte.jojo.JojoMod;

import com.braririx.rotp_d4c.item.ColtItem;
import com.braririx.rotp_d4c.item.SaintCorpseItem;

import net.minecraft.item.Item;
import net.minecraft.item.Rarity;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemRegistry {

    /**
     * Entries are added to this register in field order during static initialization, and the
     * namespace prefixes every name, so "colt_custom" becomes rotp_d4c:colt_custom.
     */
    public static final DeferredRegister<Item> items = DeferredRegister.create(ForgeRegistries.ITEMS, "rotp_d4c");

    /**
     * The colt is the only entry given Rarity.UNCOMMON; every corpse entry below uses Rarity.EPIC.
     */
    public static final RegistryObject<Item> coltCustom = items.register("colt_custom",
            () -> new ColtItem(new Item.Properties().func_200916_a(JojoMod.MAIN_TAB).func_200917_a(1).func_208103_a(Rarity.UNCOMMON)));
    
    // Saint遺體部位相關物品
    public static final RegistryObject<Item> saintCorpseEars = items.register("saint_corpse_ears",
            () -> new SaintCorpseItem(new Item.Properties().func_200916_a(JojoMod.MAIN_TAB).func_200917_a(1).func_208103_a(Rarity.EPIC), "ears"));
    
    /**
     * Each corpse part reuses SaintCorpseItem and differs only in its registry name and the part
     * string passed as the second argument, here "eyes", which matches the name after
     * "saint_corpse_".
     */
    public static final RegistryObject<Item> saintCorpseEyes = items.register("saint_corpse_eyes",
            () -> new SaintCorpseItem(new Item.Properties().func_200916_a(JojoMod.MAIN_TAB).func_200917_a(1).func_208103_a(Rarity.EPIC), "eyes"));
    
    public static final RegistryObject<Item> saintCorpseHead = items.register("saint_corpse_head",
            () -> new SaintCorpseItem(new Item.Properties().func_200916_a(JojoMod.MAIN_TAB).func_200917_a(1).func_208103_a(Rarity.EPIC), "head"));
    
    public static final RegistryObject<Item> saintCorpseHeart = items.register("saint_corpse_heart",
            () -> new SaintCorpseItem(new Item.Properties().func_200916_a(JojoMod.MAIN_TAB).func_200917_a(1).func_208103_a(Rarity.EPIC), "heart"));
    
    /**
     * The arms use separate part strings, "left_arm" and "right_arm", so they are two distinct
     * items rather than one item used twice.
     */
    public static final RegistryObject<Item> saintCorpseLeftArm = items.register("saint_corpse_left_arm",
            () -> new SaintCorpseItem(new Item.Properties().func_200916_a(JojoMod.MAIN_TAB).func_200917_a(1).func_208103_a(Rarity.EPIC), "left_arm"));
    
    public static final RegistryObject<Item> saintCorpseRightArm = items.register("saint_corpse_right_arm",
            () -> new SaintCorpseItem(new Item.Properties().func_200916_a(JojoMod.MAIN_TAB).func_200917_a(1).func_208103_a(Rarity.EPIC), "right_arm"));
    
    public static final RegistryObject<Item> saintCorpseLegs = items.register("saint_corpse_legs",
            () -> new SaintCorpseItem(new Item.Properties().func_200916_a(JojoMod.MAIN_TAB).func_200917_a(1).func_208103_a(Rarity.EPIC), "legs"));
    
    public static final RegistryObject<Item> saintCorpseThorax = items.register("saint_corpse_thorax",
            () -> new SaintCorpseItem(new Item.Properties().func_200916_a(JojoMod.MAIN_TAB).func_200917_a(1).func_208103_a(Rarity.EPIC), "thorax"));
    
    public static final RegistryObject<Item> saintCorpseSpine = items.register("saint_corpse_spine",
            () -> new SaintCorpseItem(new Item.Properties().func_200916_a(JojoMod.MAIN_TAB).func_200917_a(1).func_208103_a(Rarity.EPIC), "spine"));

    /**
     * The full corpse uses the same class with part "complete", but its registry name puts
     * "complete" first and has no "saint_corpse_" prefix, so its name cannot be built from the
     * part string the way the others can.
     */
    public static final RegistryObject<Item> completeSaintCorpse = items.register("complete_saint_corpse",
            () -> new SaintCorpseItem(new Item.Properties().func_200916_a(JojoMod.MAIN_TAB).func_200917_a(1).func_208103_a(Rarity.EPIC), "complete"));

}
