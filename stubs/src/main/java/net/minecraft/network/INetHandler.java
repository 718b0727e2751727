// Stand-in for Minecraft's net.minecraft.network.INetHandler, which cannot be had here.
package net.minecraft.network;

public interface INetHandler {
}
