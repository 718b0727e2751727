// Stand-in for Minecraft's net.minecraft.particles.IParticleData, which cannot be had here.
package net.minecraft.particles;

import net.minecraft.network.PacketBuffer;

public interface IParticleData {
    ParticleType<?> func_197554_b();

    void func_197553_a(PacketBuffer buffer);

    interface IDeserializer<T extends IParticleData> {
        T func_197543_b(ParticleType<T> type, PacketBuffer buffer);
    }
}
