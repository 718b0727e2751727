/*
 * Registers PortalDimensionPacket with the mod's packet system. Every method forwards to the
 * packet class's static methods, so the wire format and the server logic live only there.
 * getPacketClass ties this handler to that message type.
 */
package com.braririx.rotp_d4c.network.value;

import com.github.standobyte.jojo.network.packets.IModPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class PortalDimensionPacketHandler implements IModPacketHandler {
    public void writeDimension(PortalDimensionPacket msg, PacketBuffer buf) {
        PortalDimensionPacket.writeDimension(msg, buf);
    }

    public PortalDimensionPacket readDimension(PacketBuffer buf) {
        return PortalDimensionPacket.readDimension(buf);
    }

    public void processDimension(PortalDimensionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        PortalDimensionPacket.processDimension(msg, ctx);
    }
    
    @Override
    public Class<PortalDimensionPacket> getPacketClass() {
        return PortalDimensionPacket.class;
    }
    
    /**
     * The cast assumes only PortalDimensionPacket messages are routed here, which matches the
     * class declared by getPacketClass.
     */
    public void handle(Object msg, Supplier ctx) {
        processDimension((PortalDimensionPacket) msg, ctx);
    }
    
    @Override
    public Object decode(PacketBuffer buf) {
        return readDimension(buf);
    }
    
    @Override
    public void encode(Object msg, PacketBuffer buf) {
        writeDimension((PortalDimensionPacket) msg, buf);
    }
}
