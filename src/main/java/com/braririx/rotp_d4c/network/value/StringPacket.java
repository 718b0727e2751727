/*
 * Carries one string from the client to the server. On arrival, the string is recorded on the main
 * server thread as the sender's world type for UnstuckAction.
 */
package com.braririx.rotp_d4c.network.value;

import com.braririx.rotp_d4c.action.UnstuckAction;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class StringPacket {
    public final String text;

    public StringPacket(String text) {
        this.text = text;
    }

    public static void writeText(StringPacket msg, PacketBuffer buf) {
        // This static write and readText must stay mirrored, and StringPacketHandler repeats the
        // same encoding.
        buf.func_180714_a(msg.text);
    }

    public static StringPacket readText(PacketBuffer buf) {
        return new StringPacket(buf.func_218666_n());
    }

    public static void processText(StringPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> UnstuckAction.setWorldType(context.getSender().func_110124_au(), msg.text));
        context.setPacketHandled(true);
    }
}
