/*
 * A server-to-client signal that opens MinionAiScreen. The packet has no fields, so encode writes
 * nothing and decode just makes a fresh instance.
 */
package com.braririx.rotp_d4c.network.basic;

import com.github.standobyte.jojo.network.packets.IModPacketHandler;
import com.braririx.rotp_d4c.ad.gui.MinionAiScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class OpenMinionAiScreenPacket {
	public static class OpenMinionAiScreenPacketHandler implements IModPacketHandler<OpenMinionAiScreenPacket> {
		@Override
		public void encode(OpenMinionAiScreenPacket packet, PacketBuffer buf) {
		}

		@Override
		public OpenMinionAiScreenPacket decode(PacketBuffer buf) {
			return new OpenMinionAiScreenPacket();
		}

		@Override
		public void handle(OpenMinionAiScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
			// The new MinionAiScreen is created inside the queued task, so both building it and
			// passing it to func_147108_a happen on the client main thread rather than the network
			// thread.
			ctx.get().enqueueWork(
					() -> Minecraft.func_71410_x().func_147108_a(new MinionAiScreen())
			);
			ctx.get().setPacketHandled(true);
		}

		@Override
		public Class<OpenMinionAiScreenPacket> getPacketClass() {
			return OpenMinionAiScreenPacket.class;
		}
	}
}
