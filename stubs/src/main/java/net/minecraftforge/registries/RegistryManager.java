// Stand-in for Forge's net.minecraftforge.registries.RegistryManager, which cannot be had here.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();

    private final Map<ResourceLocation, ForgeRegistry<?>> registries = new LinkedHashMap<>();

    public List<ForgeRegistry<?>> getRegistries() {
        return Collections.unmodifiableList(new ArrayList<>(registries.values()));
    }

    <V extends IForgeRegistryEntry<V>> ForgeRegistry<V> createRegistry(ResourceLocation name, Class<V> superType) {
        // Only names are checked here. Forge also refuses a second registry for the same entry
        // type.
        if (registries.containsKey(name)) {
            throw new IllegalArgumentException("Attempted to create a registry twice: " + name);
        }
        ForgeRegistry<V> registry = new ForgeRegistry<>(name, superType);
        registries.put(name, registry);
        return registry;
    }
}
