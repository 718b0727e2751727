// Stand-in for Minecraft's net.minecraft.util.registry.MutableRegistry, which cannot be had here.
package net.minecraft.util.registry;

import net.minecraft.util.RegistryKey;

public abstract class MutableRegistry<T> extends Registry<T> {
    protected MutableRegistry(RegistryKey<? extends Registry<T>> registryKey) {
        super(registryKey);
    }
}
