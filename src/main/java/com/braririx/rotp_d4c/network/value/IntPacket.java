/*
 * Lets a player push an integer state from the client to the server. The server stores the value
 * under the sender's id, then updates every SummonedPlayerEntity in range whose value from
 * func_184753_b matches that id. The work runs on the main server thread through enqueueWork.
 */
package com.braririx.rotp_d4c.network.value;

import com.github.standobyte.jojo.network.packets.IModPacketHandler;
import com.braririx.rotp_d4c.entity.SummonedPlayerEntity;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraftforge.fml.network.NetworkEvent;

public class IntPacket {
	private final int value;

	public IntPacket(int value) {
		this.value = value;
	}

	public static class Handler implements IModPacketHandler {
		public void writeValue(IntPacket msg, PacketBuffer buf) {
			buf.writeInt(msg.value);
		}

		public IntPacket readValue(PacketBuffer buf) {
			return new IntPacket(buf.readInt());
		}

		public void processValue(IntPacket msg, Supplier<NetworkEvent.Context> ctx) {
			ctx.get().enqueueWork(() -> {
				// getSender is null when the packet did not come over a player connection, and
				// then nothing is stored or updated.
				ServerPlayerEntity player = ctx.get().getSender();
				if (player != null) {
					applyValueToNearby(player, msg.value);
				}
			});
			ctx.get().setPacketHandled(true);
		}

		/**
		 * The value is saved before any live entity is touched, so the saved state is recorded
		 * even when no matching stand is loaded within range.
		 */
		private void applyValueToNearby(ServerPlayerEntity player, int value) {
			// Сохраняем значение для владельца
			SummonedPlayerEntity.setSavedState(player.func_110124_au(), value);

			// Обновляем значение у стендов этого игрока в радиусе 1000 блоков
			for (SummonedPlayerEntity stand : player.field_70170_p.func_217357_a(SummonedPlayerEntity.class,
					new AxisAlignedBB(player.func_226277_ct_() - 1000, player.func_226278_cu_() - 1000,
							player.func_226281_cx_() - 1000, player.func_226277_ct_() + 1000,
							player.func_226278_cu_() + 1000, player.func_226281_cx_() + 1000))) {
				// The null check keeps equals off a null id, and entities with another id or none
				// keep their state. The search box spans 1000 blocks each way: a player at x = 100
				// covers x from -900 to 1100, and y and z work the same way.
				if (stand.func_184753_b() != null && stand.func_184753_b().equals(player.func_110124_au())) {
					stand.setState(value);
				}
			}
		}

		@Override
		public Class<IntPacket> getPacketClass() {
			return IntPacket.class;
		}
		
		public void handle(Object msg, Supplier ctx) {
			processValue((IntPacket) msg, ctx);
		}
		
		@Override
		public Object decode(PacketBuffer buf) {
			return readValue(buf);
		}
		
		@Override
		public void encode(Object msg, PacketBuffer buf) {
			writeValue((IntPacket) msg, buf);
		}
	}
}
