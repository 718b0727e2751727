// Stand-in for Forge's net.minecraftforge.registries.RegistryBuilder, which cannot be had here.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public class RegistryBuilder<T extends IForgeRegistryEntry<T>> {
    private ResourceLocation registryName;
    private Class<T> registryType;

    public RegistryBuilder<T> setName(ResourceLocation name) {
        this.registryName = name;
        return this;
    }

    public RegistryBuilder<T> setType(Class<T> type) {
        this.registryType = type;
        return this;
    }

    /**
     * Uses only the name and type, unlike Forge's builder with its many other options.
     */
    public IForgeRegistry<T> create() {
        return RegistryManager.ACTIVE.createRegistry(registryName, registryType);
    }
}
