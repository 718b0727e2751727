// Stand-in for Minecraft's net.minecraft.client.network.play.IClientPlayNetHandler, which cannot be had here.
package net.minecraft.client.network.play;

import net.minecraft.network.INetHandler;
import net.minecraft.network.play.server.SSpawnParticlePacket;

public interface IClientPlayNetHandler extends INetHandler {
    void func_195499_a(SSpawnParticlePacket packet);
}
