// Stand-in for Minecraft's net.minecraft.client.particle.IParticleFactory, which cannot be had here.
package net.minecraft.client.particle;

import javax.annotation.Nullable;

import net.minecraft.client.world.ClientWorld;
import net.minecraft.particles.IParticleData;

public interface IParticleFactory<T extends IParticleData> {
    @Nullable
    Particle func_199234_a(T type, ClientWorld level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed);
}
