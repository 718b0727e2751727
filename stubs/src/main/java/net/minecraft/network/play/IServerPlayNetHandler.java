// Stand-in for Minecraft's net.minecraft.network.play.IServerPlayNetHandler, which cannot be had here.
package net.minecraft.network.play;

import net.minecraft.network.INetHandler;

public interface IServerPlayNetHandler extends INetHandler {
}
