// Stand-in for Minecraft's net.minecraft.particles.BasicParticleType, which cannot be had here.
package net.minecraft.particles;

import net.minecraft.network.PacketBuffer;

public class BasicParticleType extends ParticleType<BasicParticleType> implements IParticleData {
    private static final IParticleData.IDeserializer<BasicParticleType> DESERIALIZER = (type, buffer) -> (BasicParticleType) type;

    public BasicParticleType(boolean overrideLimiter) {
        super(overrideLimiter, DESERIALIZER);
    }

    @Override
    public BasicParticleType func_197554_b() {
        return this;
    }

    @Override
    public void func_197553_a(PacketBuffer buffer) {
    }
}
