// Stand-in for Minecraft's net.minecraft.network.NetworkManager, which cannot be had here.
package net.minecraft.network;

import java.io.IOException;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.network.play.ServerPlayNetHandler;

public class NetworkManager {
    private final PacketDirection direction;
    private INetHandler packetListener;

    public NetworkManager(PacketDirection direction) {
        this.direction = direction;
    }

    public void func_150719_a(INetHandler handler) {
        this.packetListener = handler;
    }

    /**
     * Here a copy rebuilt from its bytes reaches a handler at once on the calling thread;
     * Minecraft writes the packet to a network channel, and the other side decodes and handles it.
     */
    public void func_179290_a(IPacket<?> packet) {
        IPacket<?> received = copyThroughBytes(packet);
        if (direction == PacketDirection.SERVERBOUND) {
            // Only the connection of the player the client plays as reaches the one client.
            ClientPlayNetHandler client = Minecraft.func_71410_x().func_147114_u();
            if (client != null && packetListener instanceof ServerPlayNetHandler
                    && ((ServerPlayNetHandler) packetListener).field_147369_b.func_110124_au().equals(client.func_175105_e().getId())) {
                process(received, client);
            }
        } else if (packetListener != null) {
            process(received, packetListener);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends INetHandler> void process(IPacket<T> packet, INetHandler handler) {
        packet.func_148833_a((T) handler);
    }

    private static IPacket<?> copyThroughBytes(IPacket<?> packet) {
        PacketBuffer buffer = new PacketBuffer(Unpooled.buffer());
        try {
            packet.func_148840_b(buffer);
            IPacket<?> copy = packet.getClass().getDeclaredConstructor().newInstance();
            copy.func_148837_a(buffer);
            return copy;
        } catch (IOException | ReflectiveOperationException ex) {
            throw new IllegalStateException("Failed to send packet " + packet.getClass().getSimpleName(), ex);
        } finally {
            buffer.release();
        }
    }
}
