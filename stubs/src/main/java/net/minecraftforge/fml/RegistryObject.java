// Stand-in for Forge's net.minecraftforge.fml.RegistryObject, which cannot be had here.
package net.minecraftforge.fml;

import java.util.Objects;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryEntry;

public final class RegistryObject<T extends IForgeRegistryEntry<? super T>> implements Supplier<T> {
    private final ResourceLocation name;
    @Nullable
    private T value;

    private RegistryObject(ResourceLocation name) {
        this.name = name;
    }

    /**
     * baseType and modid are ignored here. Unlike Forge, nothing binds the object to a registry,
     * so only updateReference fills it.
     */
    public static <T extends IForgeRegistryEntry<T>, U extends T> RegistryObject<U> of(ResourceLocation name, Class<T> baseType, String modid) {
        return new RegistryObject<>(name);
    }

    @Override
    public T get() {
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + name);
    }

    @SuppressWarnings("unchecked")
    public void updateReference(IForgeRegistry<?> registry) {
        value = registry.containsKey(name) ? (T) registry.getValue(name) : null;
    }

    public ResourceLocation getId() {
        return name;
    }
}
