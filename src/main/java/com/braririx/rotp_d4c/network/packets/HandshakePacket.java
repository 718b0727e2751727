/*
 * A client-to-server message with no payload that makes the server call
 * CorpseFinderSystem.activateFinder for the sending player. The handler reads the sender inside
 * the task it queues for the server main thread.
 */
package com.braririx.rotp_d4c.network.packets;

import com.github.standobyte.jojo.network.packets.IModPacketHandler;
import com.braririx.rotp_d4c.corpsefinder.CorpseFinderSystem;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class HandshakePacket {

    public static class Handler implements IModPacketHandler<HandshakePacket> {
        @Override
        public void encode(HandshakePacket packet, PacketBuffer buffer) {
        }

        @Override
        public HandshakePacket decode(PacketBuffer buffer) {
            return new HandshakePacket();
        }

        @Override
        public void handle(HandshakePacket packet, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayerEntity player = context.getSender();
                // getSender returns null when no player connection stands behind the context, and
                // then nothing happens.
                if (player != null) {
                    CorpseFinderSystem.activateFinder(player);
                }
            });
            context.setPacketHandled(true);
        }

        @Override
        public Class<HandshakePacket> getPacketClass() {
            return HandshakePacket.class;
        }
    }
}
