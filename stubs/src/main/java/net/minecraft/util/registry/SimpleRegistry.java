// Stand-in for Minecraft's net.minecraft.util.registry.SimpleRegistry, which cannot be had here.
package net.minecraft.util.registry;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;

public class SimpleRegistry<T> extends MutableRegistry<T> {
    private final Map<ResourceLocation, T> byName = new LinkedHashMap<ResourceLocation, T>();

    public SimpleRegistry(RegistryKey<? extends Registry<T>> registryKey) {
        super(registryKey);
    }

    void put(ResourceLocation name, T value) {
        byName.put(name, value);
    }

    @Override
    public Set<ResourceLocation> func_148742_b() {
        return Collections.unmodifiableSet(byName.keySet());
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableCollection(byName.values()).iterator();
    }
}
