// Stand-in for Minecraft's net.minecraft.util.RegistryKey, which cannot be had here.
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.registry.Registry;

public class RegistryKey<T> {
    private static final Map<String, RegistryKey<?>> INTERNED = new HashMap<String, RegistryKey<?>>();
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private RegistryKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    public static <T> RegistryKey<T> func_240903_a_(RegistryKey<? extends Registry<T>> registryKey, ResourceLocation location) {
        return create(registryKey.location, location);
    }

    public static <T> RegistryKey<Registry<T>> func_240904_a_(ResourceLocation location) {
        return create(new ResourceLocation("minecraft", "root"), location);
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> RegistryKey<T> create(ResourceLocation registryName, ResourceLocation location) {
        String id = (registryName + ":" + location).intern();
        RegistryKey<?> key = INTERNED.get(id);
        if (key == null) {
            key = new RegistryKey<T>(registryName, location);
            INTERNED.put(id, key);
        }
        return (RegistryKey<T>) key;
    }

    public ResourceLocation func_240901_a_() {
        return location;
    }

    public ResourceLocation location() {
        return func_240901_a_();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registryName + " / " + location + "]";
    }
}
