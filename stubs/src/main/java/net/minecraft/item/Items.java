// Stand-in for Minecraft's net.minecraft.item.Items, which cannot be had here.
package net.minecraft.item;

import net.minecraft.block.Blocks;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item field_190931_a = register("air", new Item(new Item.Properties()));
    /**
     * None of these items gets a creative tab, unlike most in Minecraft.
     */
    public static final Item field_221581_i = register("grass_block", new BlockItem(Blocks.field_196658_i, new Item.Properties()));
    /**
     * A plain item here, where Minecraft's cobblestone, leaves, netherrack and similar blocks come
     * as block items.
     */
    public static final Item field_221585_m = register("cobblestone", new Item(new Item.Properties()));
    public static final Item field_221548_A = register("sand", new BlockItem(Blocks.field_150354_m, new Item.Properties()));
    static {
        register("coal_ore", new BlockItem(Blocks.field_150365_q, new Item.Properties()));
    }
    public static final Item field_221634_ae = register("oak_leaves", new Item(new Item.Properties()));
    public static final Item field_221644_aj = register("dark_oak_leaves", new Item(new Item.Properties()));
    public static final Item field_221691_cH = register("netherrack", new Item(new Item.Properties()));
    public static final Item field_221828_dx = register("end_stone", new Item(new Item.Properties()));
    public static final Item field_221803_eL = register("barrier", new Item(new Item.Properties()));
    public static final Item field_221906_fk = register("grass_path", new Item(new Item.Properties()));
    public static final Item field_234777_rA_ = register("crying_obsidian", new Item(new Item.Properties()));
    public static final Item field_151044_h = register("coal", new Item(new Item.Properties()));
    public static final Item field_151045_i = register("diamond", new Item(new Item.Properties()));
    public static final Item field_151166_bC = register("emerald", new Item(new Item.Properties()));
    public static final Item field_196128_bn = register("lapis_lazuli", new Item(new Item.Properties()));
    public static final Item field_151128_bU = register("quartz", new Item(new Item.Properties()));
    public static final Item field_151042_j = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item field_151043_k = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item field_234760_kn_ = register("netherite_ingot", new Item(new Item.Properties()));
    public static final Item field_151137_ax = register("redstone", new Item(new Item.Properties()));
    public static final Item field_191525_da = register("iron_nugget", new Item(new Item.Properties()));
    public static final Item field_196086_aW = register("cod", new Item(new Item.Properties()));
    public static final Item field_196087_aX = register("salmon", new Item(new Item.Properties()));
    /**
     * A plain item with durability only; Minecraft gives sword, boots, bed and enchanted book
     * their own item classes.
     */
    public static final Item field_151048_u = register("diamond_sword", new Item(new Item.Properties().func_200918_c(1561)));
    public static final Item field_151167_ab = register("iron_boots", new Item(new Item.Properties().func_200918_c(195)));
    public static final Item field_196142_bv = register("white_bed", new Item(new Item.Properties().func_200917_a(1)));
    public static final Item field_151134_bR = register("enchanted_book", new Item(new Item.Properties().func_200917_a(1).func_208103_a(Rarity.UNCOMMON)));

    private static Item register(String key, Item item) {
        item.setRegistryName(new ResourceLocation(key));
        ForgeRegistries.ITEMS.register(item);
        return item;
    }
}
