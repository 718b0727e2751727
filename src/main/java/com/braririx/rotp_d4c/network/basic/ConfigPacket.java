/*
 * Carries a ConfigSyncPacket from server to client and calls its apply method on receipt. The
 * bytes on the wire are whatever ConfigSyncPacket's write method and buffer constructor define.
 */
package com.braririx.rotp_d4c.network.basic;

import com.github.standobyte.jojo.network.packets.IModPacketHandler;
import com.braririx.rotp_d4c.RotpD4cConfig;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class ConfigPacket {
    /**
     * This is the whole payload, and the wrapper adds no bytes of its own.
     */
    private final RotpD4cConfig.SkillConfig.ConfigSyncPacket config;

    public ConfigPacket(RotpD4cConfig.SkillConfig.ConfigSyncPacket config) {
        this.config = config;
    }

    public static class ConfigPacketHandler implements IModPacketHandler<ConfigPacket> {
        @Override
        public void encode(ConfigPacket packet, PacketBuffer buf) {
            packet.config.write(buf);
        }

        @Override
        public ConfigPacket decode(PacketBuffer buf) {
            // decode must read exactly what encode wrote, so ConfigSyncPacket's write and its
            // buffer constructor have to change together.
            return new ConfigPacket(new RotpD4cConfig.SkillConfig.ConfigSyncPacket(buf));
        }

        @Override
        public void handle(ConfigPacket packet, Supplier<NetworkEvent.Context> ctx) {
            packet.config.apply();
        }

        @Override
        public Class<ConfigPacket> getPacketClass() {
            return ConfigPacket.class;
        }
    }
}
