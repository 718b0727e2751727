// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry, which cannot be had here.
package net.minecraftforge.registries;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;

public class ForgeRegistry<V extends IForgeRegistryEntry<V>> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Class<V> superType;
    private final RegistryKey<Registry<V>> key;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> names = new IdentityHashMap<>();

    ForgeRegistry(ResourceLocation name, Class<V> superType) {
        this.name = name;
        this.superType = superType;
        this.key = RegistryKey.func_240904_a_(name);
    }

    @Override
    public ResourceLocation getRegistryName() {
        return name;
    }

    @Override
    public Class<V> getRegistrySuperType() {
        return superType;
    }

    @Override
    public void register(V value) {
        ResourceLocation valueName = value.getRegistryName();
        if (valueName == null) {
            throw new IllegalArgumentException("Can't use a null-name for the registry, object " + value + ".");
        }
        V old = values.get(valueName);
        if (old == value) {
            return;
        }
        if (names.containsKey(value)) {
            throw new IllegalArgumentException("The object " + value + " has been registered twice in " + name + ".");
        }
        if (old != null) {
            names.remove(old);
        }
        values.put(valueName, value);
        names.put(value, valueName);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return values.containsKey(key);
    }

    @Override
    @Nullable
    public V getValue(ResourceLocation key) {
        // An unknown key gives null. Forge returns the registry's default value where one is set,
        // such as air for blocks.
        return values.get(key);
    }

    @Override
    @Nullable
    public ResourceLocation getKey(V value) {
        return names.get(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(values.keySet());
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(values.values());
    }

    @Override
    public Set<Map.Entry<RegistryKey<V>, V>> getEntries() {
        Set<Map.Entry<RegistryKey<V>, V>> entries = new LinkedHashSet<>();
        for (Map.Entry<ResourceLocation, V> entry : values.entrySet()) {
            entries.add(new AbstractMap.SimpleImmutableEntry<>(RegistryKey.func_240903_a_(key, entry.getKey()), entry.getValue()));
        }
        return Collections.unmodifiableSet(entries);
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }
}
