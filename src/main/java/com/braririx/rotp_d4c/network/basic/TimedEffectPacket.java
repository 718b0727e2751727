/*
 * Switches the LOVE_TRAIN_LIGHT_WALL state of one player, identified by entity id, for a given
 * number of ticks. On the client main thread the handler first records the state with
 * BarrierHandler, keyed by the player's func_110124_au value and a dimension string. It then adds
 * or removes the matching effect.
 */
package com.braririx.rotp_d4c.network.basic;

import com.github.standobyte.jojo.network.packets.IModPacketHandler;
import com.braririx.rotp_d4c.annihilation.BarrierHandler;
import com.braririx.rotp_d4c.registry.EffectRegistry;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.potion.EffectInstance;
import net.minecraftforge.fml.network.NetworkEvent;

public class TimedEffectPacket {
    private final int targetId;
    private final boolean active;
    private final int duration;

    public TimedEffectPacket(int targetId, boolean active) {
        this.targetId = targetId;
        this.active = active;
        // The short constructor picks the duration: an active packet gets 600 ticks, which is 30
        // seconds at 20 ticks per second, and an inactive one gets 0.
        this.duration = active ? 600 : 0;
    }

    public TimedEffectPacket(int targetId, boolean active, int duration) {
        this.targetId = targetId;
        this.active = active;
        this.duration = duration;
    }

    public static class TimedEffectPacketHandler implements IModPacketHandler<TimedEffectPacket> {
        @Override
        public void encode(TimedEffectPacket packet, PacketBuffer buffer) {
            buffer.writeInt(packet.targetId);
            buffer.writeBoolean(packet.active);
            // The duration is written even for an inactive packet, so every packet is int,
            // boolean, int, and decode reads all three.
            buffer.writeInt(packet.duration);
        }

        @Override
        public TimedEffectPacket decode(PacketBuffer buffer) {
            return new TimedEffectPacket(buffer.readInt(), buffer.readBoolean(), buffer.readInt());
        }

        @Override
        public void handle(TimedEffectPacket packet, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                PlayerEntity target = (PlayerEntity) Minecraft.func_71410_x().field_71441_e.func_73045_a(packet.targetId);

                if (target != null) {
                    // The dimension string is built through func_234923_W_ and func_240901_a_ from
                    // the target's own world, at the time the packet is handled.
                    String currentDim = target.field_70170_p.func_234923_W_().func_240901_a_().toString();

                    // BarrierHandler is updated before the effect changes, in both the on case and
                    // the off case.
                    BarrierHandler.setActive(target.func_110124_au(), packet.active, currentDim);
                    
                    if (packet.active) {
                        // The EffectInstance uses packet.duration with amplifier 0. It is not
                        // ambient, hides particles and shows its icon.
                        target.func_195064_c(new EffectInstance(EffectRegistry.LOVE_TRAIN_LIGHT_WALL.get(), packet.duration, 0, false, false, true));
                    } else {
                        target.func_195063_d(EffectRegistry.LOVE_TRAIN_LIGHT_WALL.get());
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }

        @Override
        public Class<TimedEffectPacket> getPacketClass() {
            return TimedEffectPacket.class;
        }
    }
}
