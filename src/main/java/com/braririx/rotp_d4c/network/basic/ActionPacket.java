package com.braririx.rotp_d4c.network.basic;

import com.github.standobyte.jojo.network.packets.IModPacketHandler;
import com.braririx.rotp_d4c.RotpD4cConfig;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Wraps a config sync payload. Both the byte layout and the effect are delegated to that payload.
 */
public class ActionPacket {
    private final RotpD4cConfig.SkillConfig.ConfigSyncPacket config;

    public ActionPacket(RotpD4cConfig.SkillConfig.ConfigSyncPacket config) {
        this.config = config;
    }

    public static class ActionPacketHandler implements IModPacketHandler<ActionPacket> {
        @Override
        public void encode(ActionPacket packet, PacketBuffer buf) {
            packet.config.write(buf);
        }

        @Override
        public ActionPacket decode(PacketBuffer buf) {
            // Decoding builds the payload straight from the buffer, so it must read exactly what
            // write produced.
            return new ActionPacket(new RotpD4cConfig.SkillConfig.ConfigSyncPacket(buf));
        }

        @Override
        public void handle(ActionPacket packet, Supplier<NetworkEvent.Context> ctx) {
            packet.config.apply();
        }

        @Override
        public Class<ActionPacket> getPacketClass() {
            return ActionPacket.class;
        }
    }
}
