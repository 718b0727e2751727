// Stand-in for Minecraft's net.minecraft.util.registry.DynamicRegistries, which cannot be had here.
package net.minecraft.util.registry;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.util.RegistryKey;

public abstract class DynamicRegistries {
    public abstract <E> Optional<MutableRegistry<E>> func_230521_a_(RegistryKey<? extends Registry<E>> key);

    public <E> MutableRegistry<E> func_243612_b(RegistryKey<? extends Registry<E>> key) {
        Optional<MutableRegistry<E>> registry = func_230521_a_(key);
        if (!registry.isPresent()) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return registry.get();
    }

    public static final class Impl extends DynamicRegistries {
        private final Map<RegistryKey<?>, SimpleRegistry<?>> registries = new HashMap<RegistryKey<?>, SimpleRegistry<?>>();

        public Impl() {
            registries.put(Registry.field_239698_ad_, new SimpleRegistry<Object>(castKey(Registry.field_239698_ad_)));
            registries.put(Registry.field_239720_u_, new SimpleRegistry<Object>(castKey(Registry.field_239720_u_)));
        }

        @SuppressWarnings("unchecked")
        private static RegistryKey<? extends Registry<Object>> castKey(RegistryKey<?> key) {
            return (RegistryKey<? extends Registry<Object>>) key;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> Optional<MutableRegistry<E>> func_230521_a_(RegistryKey<? extends Registry<E>> key) {
            return Optional.ofNullable((MutableRegistry<E>) registries.get(key));
        }
    }
}
