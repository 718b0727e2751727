// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistryEntry, which cannot be had here.
package net.minecraftforge.registries;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

public abstract class ForgeRegistryEntry<V extends IForgeRegistryEntry<V>> implements IForgeRegistryEntry<V> {
    private ResourceLocation registryName = null;

    /**
     * Only this overload exists. Forge also has setters that take strings.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final V setRegistryName(ResourceLocation name) {
        if (registryName != null) {
            throw new IllegalStateException("Attempted to set registry name with existing registry name! New: "
                    + name + " Old: " + registryName);
        }
        registryName = name;
        return (V) this;
    }

    @Override
    @Nullable
    public final ResourceLocation getRegistryName() {
        return registryName;
    }
}
