// Stand-in for Minecraft's net.minecraft.particles.ParticleType, which cannot be had here.
package net.minecraft.particles;

import net.minecraftforge.registries.ForgeRegistryEntry;

public class ParticleType<T extends IParticleData> extends ForgeRegistryEntry<ParticleType<?>> {
    private final boolean overrideLimiter;
    private final IParticleData.IDeserializer<T> deserializer;

    protected ParticleType(boolean overrideLimiter, IParticleData.IDeserializer<T> deserializer) {
        this.overrideLimiter = overrideLimiter;
        this.deserializer = deserializer;
    }

    public IParticleData.IDeserializer<T> func_197571_g() {
        return deserializer;
    }

    @Override
    public String toString() {
        return String.valueOf(getRegistryName());
    }
}
