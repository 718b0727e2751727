// Stand-in for Minecraft's net.minecraft.loot.LootTableManager, which cannot be had here.
package net.minecraft.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class LootTableManager {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    public LootTable func_186521_a(ResourceLocation location) {
        LootTable table = tables.get(location);
        return table == null ? LootTable.field_186464_a : table;
    }
}
