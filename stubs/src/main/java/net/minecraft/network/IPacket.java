// Stand-in for Minecraft's net.minecraft.network.IPacket, which cannot be had here.
package net.minecraft.network;

import java.io.IOException;

public interface IPacket<T extends INetHandler> {
    void func_148837_a(PacketBuffer buf) throws IOException;

    void func_148840_b(PacketBuffer buf) throws IOException;

    void func_148833_a(T handler);
}
