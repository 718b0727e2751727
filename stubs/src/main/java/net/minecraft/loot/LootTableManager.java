// Stand-in for Minecraft's net.minecraft.loot.LootTableManager, which cannot be had here.
package net.minecraft.loot;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class LootTableManager {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    public LootTable func_186521_a(ResourceLocation location) {
        // Loads and caches a table on first request, from the class path; Minecraft loads every
        // table from data packs on reload and gives the empty table for any other name.
        return tables.computeIfAbsent(location, LootTableManager::load);
    }

    /**
     * A data pack's data/<namespace>/loot_tables/<path>.json on the class path: the item entries of
     * its pools whose items are registered here. None such: the empty table.
     */
    private static LootTable load(ResourceLocation location) {
        String file = "data/" + location.func_110624_b() + "/loot_tables/" + location.func_110623_a() + ".json";
        List<ItemStack> entries = new ArrayList<>();
        try (InputStream in = LootTableManager.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) {
                return LootTable.field_186464_a;
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement pool : json.getAsJsonArray("pools")) {
                for (JsonElement element : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    JsonElement name = element.getAsJsonObject().get("name");
                    if (name != null && ForgeRegistries.ITEMS.containsKey(new ResourceLocation(name.getAsString()))) {
                        entries.add(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(name.getAsString()))));
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        return new LootTable(entries);
    }
}
