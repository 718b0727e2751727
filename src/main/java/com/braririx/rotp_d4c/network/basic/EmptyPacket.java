/*
 * Sends a packet with no payload that makes the receiver run the config sync's applyCommon.
 * Encoding writes nothing and decoding builds a fresh instance, so the arrival of the packet is
 * the whole message.
 */
package com.braririx.rotp_d4c.network.basic;

import com.github.standobyte.jojo.network.packets.IModPacketHandler;
import com.braririx.rotp_d4c.RotpD4cConfig;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Simple packet without payload.
 */
public class EmptyPacket {
    public static class Handler implements IModPacketHandler {
        /**
         * Left empty on purpose: readEmpty reads nothing back, so adding a field means changing
         * both sides.
         */
        public void writeEmpty(EmptyPacket msg, PacketBuffer buf) {}

        public EmptyPacket readEmpty(PacketBuffer buf) {
            return new EmptyPacket();
        }

        public void processEmpty(EmptyPacket msg, Supplier<NetworkEvent.Context> ctx) {
        	// This is called directly rather than through enqueueWork, and this method does not
        	// call setPacketHandled.
        	RotpD4cConfig.SkillConfig.ConfigSyncPacket.applyCommon();
        }

        @Override
        public Class<EmptyPacket> getPacketClass() {
            return EmptyPacket.class;
        }

        public void handle(Object msg, Supplier ctx) {
            processEmpty((EmptyPacket) msg, ctx);
        }

        @Override
        public Object decode(PacketBuffer buf) {
            return readEmpty(buf);
        }

        @Override
        public void encode(Object msg, PacketBuffer buf) {
            writeEmpty((EmptyPacket) msg, buf);
        }
    }
}
