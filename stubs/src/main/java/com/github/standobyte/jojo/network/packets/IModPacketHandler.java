// Stand-in for Ripples of the Past's com.github.standobyte.jojo.network.packets.IModPacketHandler, which cannot be had here.
package com.github.standobyte.jojo.network.packets;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public interface IModPacketHandler<MSG> {
    void encode(MSG msg, PacketBuffer buf);

    MSG decode(PacketBuffer buf);

    void handle(MSG msg, Supplier<NetworkEvent.Context> ctx);

    Class<MSG> getPacketClass();

    default void enqueueHandleSetHandled(MSG msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> handle(msg, ctx));
        ctx.get().setPacketHandled(true);
    }
}
