// Stand-in for Minecraft's net.minecraft.item.ItemModelsProperties, which cannot be had here.
package net.minecraft.item;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

public class ItemModelsProperties {
    private static final Map<Item, Map<ResourceLocation, IItemPropertyGetter>> PROPERTIES = new HashMap<>();

    public static void func_239418_a_(Item item, ResourceLocation name, IItemPropertyGetter getter) {
        PROPERTIES.computeIfAbsent(item, k -> new HashMap<>()).put(name, getter);
    }

    @Nullable
    public static IItemPropertyGetter func_239417_a_(Item item, ResourceLocation name) {
        Map<ResourceLocation, IItemPropertyGetter> map = PROPERTIES.get(item);
        return map == null ? null : map.get(name);
    }

    /**
     * The host's view: every property registered for the item, by name (what the item's model overrides read).
     */
    public static Map<ResourceLocation, IItemPropertyGetter> getProperties(Item item) {
        return PROPERTIES.getOrDefault(item, Collections.emptyMap());
    }
}
