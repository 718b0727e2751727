/*
 * An empty server-to-client message that starts the camera roll in RollCameraHandler. Every
 * receipt makes the same two calls on the client main thread, startRoll and then
 * setHoldingRoll(true), and nothing in the packet can select another action.
 */
package com.braririx.rotp_d4c.network.basic;

import com.github.standobyte.jojo.network.packets.IModPacketHandler;
import com.braririx.rotp_d4c.annihilation.RollCameraHandler;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.network.NetworkEvent;

public class ToggleClientPacket {
	public static class ToggleClientPacketHandler implements IModPacketHandler<ToggleClientPacket> {
		
		@Override
		public Class<ToggleClientPacket> getPacketClass() {
			return ToggleClientPacket.class;
		}
		
		@Override
		public void encode(ToggleClientPacket packet, PacketBuffer buf) {}

		@Override
		public ToggleClientPacket decode(PacketBuffer buf) {
			return new ToggleClientPacket();
		}

		@OnlyIn(Dist.CLIENT)
		@Override
		public void handle(ToggleClientPacket msg, Supplier<NetworkEvent.Context> ctx) {
			NetworkEvent.Context context = ctx.get();
			context.enqueueWork(() -> {
				RollCameraHandler.startRoll();
                RollCameraHandler.setHoldingRoll(true);
			});
			context.setPacketHandled(true);
		}
	}
}
