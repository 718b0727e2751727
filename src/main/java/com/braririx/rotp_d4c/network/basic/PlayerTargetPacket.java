/*
 * Sets or clears, on the client, the EntityLinkManager partner of one player. A packet is either a
 * link, carrying the player's UUID and a target entity id, or a clear, carrying only the UUID. The
 * handler finds the player in the client world by UUID. For a link it links the player to the
 * target if the target is a living entity, and for a clear it removes the player's partner.
 */
package com.braririx.rotp_d4c.network.basic;

import com.github.standobyte.jojo.network.packets.IModPacketHandler;
import com.braririx.rotp_d4c.corpsefinder.EntityLinkManager;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkEvent;

public class PlayerTargetPacket {
    private final UUID playerId;
    private final int entityId;
    /**
     * Selects the packet shape. When this is false, entityId is neither written nor used.
     */
    private final boolean targetsEntity;

    public PlayerTargetPacket(UUID playerId, int entityId, boolean targetsEntity) {
        this.playerId = playerId;
        this.entityId = entityId;
        this.targetsEntity = targetsEntity;
    }

    /**
     * Builds a clear packet, with -1 marking that no entity id is carried.
     */
    public PlayerTargetPacket(UUID playerId) {
        this.playerId = playerId;
        this.entityId = -1;
        this.targetsEntity = false;
    }

    public static class TargetPacketHandler implements IModPacketHandler<PlayerTargetPacket> {
        @Override
        public void encode(PlayerTargetPacket packet, PacketBuffer buffer) {
            buffer.func_179252_a(packet.playerId);
            buffer.writeBoolean(packet.targetsEntity);
            // The id is written only for a link. A clear is a UUID plus false, and a link is a
            // UUID, true and the id, for example 37.
            if (packet.targetsEntity) {
                buffer.writeInt(packet.entityId);
            }
        }

        @Override
        public PlayerTargetPacket decode(PacketBuffer buffer) {
            UUID id = buffer.func_179253_g();
            // Mirrors encode: the int is read only when the flag is true, and otherwise the
            // one-argument constructor restores -1.
            if (buffer.readBoolean()) {
                return new PlayerTargetPacket(id, buffer.readInt(), true);
            }
            return new PlayerTargetPacket(id);
        }

        @Override
        public void handle(PlayerTargetPacket packet, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
               
                World clientWorld = Minecraft.func_71410_x().field_71441_e;
                if (clientWorld != null) {
                    PlayerEntity player = null;
                    
                    // Players are matched by comparing each one's func_110124_au value with
                    // playerId. The first match wins, and if no player matches, the packet does
                    // nothing.
                    List<? extends PlayerEntity> players = clientWorld.func_217369_A();
                    for (PlayerEntity p : players) {
                        if (p.func_110124_au().equals(packet.playerId)) {
                            player = p;
                            break;
                        }
                    }
                    
                    if (player != null) {
                        if (packet.targetsEntity) {
                           
                            Entity target = clientWorld.func_73045_a(packet.entityId);
                            // If the id resolves to nothing or to a non-living entity, any
                            // existing partner is left unchanged.
                            if (target instanceof LivingEntity) {
                                EntityLinkManager.linkSilently(player, (LivingEntity) target);
                            }
                        } else {
                           
                            EntityLinkManager.removePartner(player);
                        }
                    }
                }
            });
            context.setPacketHandled(true);
        }

        @Override
        public Class<PlayerTargetPacket> getPacketClass() {
            return PlayerTargetPacket.class;
        }
    }
}
