// Stand-in for Minecraft's net.minecraft.util.SoundEvent, which cannot be had here.
package net.minecraft.util;

import net.minecraftforge.registries.ForgeRegistryEntry;

public class SoundEvent extends ForgeRegistryEntry<SoundEvent> {
    private final ResourceLocation name;

    public SoundEvent(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation func_187503_a() {
        return name;
    }

    @Override
    public String toString() {
        return name.toString();
    }
}
