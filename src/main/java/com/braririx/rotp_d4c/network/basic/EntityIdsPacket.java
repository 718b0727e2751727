/*
 * Applies one boolean through func_184195_f to a batch of living entities on the client, each
 * named by entity id. The server sends a count, that many ints and the flag. The client rebuilds
 * the list and then, on the main thread, passes each id to the world's func_73045_a and applies
 * the same flag to every LivingEntity it gets back.
 */
package com.braririx.rotp_d4c.network.basic;

import com.github.standobyte.jojo.network.packets.IModPacketHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkEvent;

public class EntityIdsPacket {
    private final List<Integer> entityIds;
    private final boolean noAI;

    public EntityIdsPacket(List<Integer> entityIds, boolean noAI) {
        this.entityIds = entityIds;
        this.noAI = noAI;
    }

    public static class EntityIdsPacketHandler implements IModPacketHandler<EntityIdsPacket> {

        @Override
        public void encode(EntityIdsPacket packet, PacketBuffer buffer) {
            // The count comes first. For ids [12, 40] the stream is 2, 12, 40 and then the flag,
            // and an empty list writes just 0 and the flag.
            buffer.writeInt(packet.entityIds.size());
            for (int id : packet.entityIds) {
                buffer.writeInt(id);
            }
            buffer.writeBoolean(packet.noAI);
        }

        @Override
        public EntityIdsPacket decode(PacketBuffer buffer) {
            // The loop reads exactly the count that was written, so the flag is read last, as
            // encode wrote it.
            int size = buffer.readInt();
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                ids.add(buffer.readInt());
            }
            boolean noAI = buffer.readBoolean();
            return new EntityIdsPacket(ids, noAI);
        }

        @Override
        public void handle(EntityIdsPacket packet, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                World clientWorld = Minecraft.func_71410_x().field_71441_e;
                // With no client world loaded, the whole batch is skipped.
                if (clientWorld != null) {
                    for (int id : packet.entityIds) {
                        Entity entity = clientWorld.func_73045_a(id);
                        // An id that resolves to nothing or to a non-living entity is skipped, and
                        // the rest of the batch is unaffected.
                        if (entity instanceof LivingEntity) {
                            ((LivingEntity) entity).func_184195_f(packet.noAI);
                        }
                    }
                }
            });
            context.setPacketHandled(true);
        }

        @Override
        public Class<EntityIdsPacket> getPacketClass() {
            return EntityIdsPacket.class;
        }
    }
}
