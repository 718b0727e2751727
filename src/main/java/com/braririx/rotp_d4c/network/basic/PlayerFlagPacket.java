/*
 * Turns an aura on or off on the client for one player, identified by UUID rather than by entity
 * id. The UUID and a boolean travel in that order. The handler passes only the UUID to AuraEffects
 * on the main thread and does no world lookup.
 */
package com.braririx.rotp_d4c.network.basic;

import com.github.standobyte.jojo.network.packets.IModPacketHandler;
import com.braririx.rotp_d4c.annihilation.AuraEffects;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.network.NetworkEvent;

public class PlayerFlagPacket  {
    private final UUID targetId;
    private final boolean enable;

    public PlayerFlagPacket(UUID targetId, boolean enable) {
        this.targetId = targetId;
        this.enable = enable;
    }

    public static class PlayerFlagPacketHandler implements IModPacketHandler<PlayerFlagPacket> {
    	
        @Override
        public Class<PlayerFlagPacket> getPacketClass() {
			return PlayerFlagPacket.class;
		}
        
        @Override
        public void encode(PlayerFlagPacket packet, PacketBuffer buf) {
            // func_179252_a here must stay paired with func_179253_g in decode, and the UUID must
            // come before the boolean.
            buf.func_179252_a(packet.targetId);
            buf.writeBoolean(packet.enable);
        }

        @Override
        public PlayerFlagPacket decode(PacketBuffer buf) {
            return new PlayerFlagPacket(buf.func_179253_g(), buf.readBoolean());
        }

        @OnlyIn(Dist.CLIENT)
        @Override
        public void handle(PlayerFlagPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {	
                // true calls addAura and false calls removeAura. A repeated packet with the same
                // flag makes the same call again.
                if (msg.enable) {
                    AuraEffects.addAura(msg.targetId);
                } 
                else {
                	AuraEffects.removeAura(msg.targetId);
                }
            });
            context.setPacketHandled(true);
        }
    }
}
