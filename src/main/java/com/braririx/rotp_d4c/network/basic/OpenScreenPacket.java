/*
 * An empty server-to-client message whose only effect is to hand a new DimensionSelectScreen to
 * func_147108_a on the client main thread.
 */
package com.braririx.rotp_d4c.network.basic;

import com.github.standobyte.jojo.network.packets.IModPacketHandler;
import com.braririx.rotp_d4c.ad.gui.DimensionSelectScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.network.NetworkEvent;

public class OpenScreenPacket {
	public static class OpenScreenPacketHandler implements IModPacketHandler<OpenScreenPacket> {
		@Override
		public void encode(OpenScreenPacket packet, PacketBuffer buf) {

		}

		@Override
		public OpenScreenPacket decode(PacketBuffer buf) {
			return new OpenScreenPacket();
		}

		@OnlyIn(Dist.CLIENT)
		@Override
		public void handle(OpenScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
			ctx.get().enqueueWork(
					() -> Minecraft.func_71410_x().func_147108_a(new DimensionSelectScreen())
			);
			ctx.get().setPacketHandled(true);
		}

		@Override
		public Class<OpenScreenPacket> getPacketClass() {
			return OpenScreenPacket.class;
		}
	}
}
