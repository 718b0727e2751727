// Stand-in for Minecraft's net.minecraft.network.PacketDirection, which cannot be had here.
package net.minecraft.network;

public enum PacketDirection {
    SERVERBOUND,
    CLIENTBOUND;
}
