// Stand-in for Minecraft's net.minecraft.loot.LootTable, which cannot be had here.
package net.minecraft.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public class LootTable {
    public static final LootTable field_186464_a = new LootTable(new ArrayList<ItemStack>());

    private final List<ItemStack> entries;

    public LootTable(List<ItemStack> entries) {
        this.entries = entries;
    }

    public List<ItemStack> func_216113_a(LootContext context) {
        List<ItemStack> drops = new ArrayList<>();
        if (!entries.isEmpty()) {
            // At most one random entry; Minecraft rolls every pool instead.
            drops.add(entries.get(context.func_216032_b().nextInt(entries.size())).func_77946_l());
        }
        return drops;
    }
}
