/*
 * Tells clients to add or remove the LOVE_TRAIN effect on one player, identified by entity id. The
 * handler writes an int and then a boolean, the client reads them back in that order, and the
 * change is queued for the client main thread.
 */
package com.braririx.rotp_d4c.network.basic;

import com.github.standobyte.jojo.network.packets.IModPacketHandler;
import com.braririx.rotp_d4c.registry.EffectRegistry;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.potion.EffectInstance;
import net.minecraftforge.fml.network.NetworkEvent;

public class EffectPacket {
    private final int targetId;
    private final boolean active;

    public EffectPacket(int targetId, boolean active) {
        this.targetId = targetId;
        this.active = active;
    }

    public static class EffectPacketHandler implements IModPacketHandler<EffectPacket> {
        @Override
        public void encode(EffectPacket packet, PacketBuffer buffer) {
            // The field order here must match decode: the int first, then the boolean.
            buffer.writeInt(packet.targetId);
            buffer.writeBoolean(packet.active);
        }

        @Override
        public EffectPacket decode(PacketBuffer buffer) {
            return new EffectPacket(buffer.readInt(), buffer.readBoolean());
        }

        @Override
        public void handle(EffectPacket packet, Supplier<NetworkEvent.Context> ctx) {
            // The effect change runs later on the client main thread, but the packet is marked
            // handled at once, before that work runs.
            ctx.get().enqueueWork(() -> {
                PlayerEntity target = (PlayerEntity) Minecraft.func_71410_x().field_71441_e.func_73045_a(packet.targetId);

                // An id that resolves to no entity leaves target null, and then the packet does
                // nothing.
                if (target != null) {
                    if (packet.active) {
                        // This EffectInstance lasts 18000 ticks, which is 15 minutes at 20 ticks
                        // per second. It has amplifier 0, is not ambient, and shows particles and
                        // an icon.
                        target.func_195064_c(new EffectInstance(EffectRegistry.LOVE_TRAIN.get(), 18000, 0, false, true, true));
                    } else {
                        target.func_195063_d(EffectRegistry.LOVE_TRAIN.get());
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }

        @Override
        public Class<EffectPacket> getPacketClass() {
            return EffectPacket.class;
        }
    }
}
