/*
 * Carries one block position from the server to the client, where it becomes a trapped-chest
 * marker. The Handler's write and read use the same encoding, so they must change together. On
 * arrival, processPos passes the marker call to the main client thread through enqueueWork and
 * marks the packet handled straight away.
 */
package com.braririx.rotp_d4c.network.basic;

import com.github.standobyte.jojo.network.packets.IModPacketHandler;
import com.braririx.rotp_d4c.corpsefinder.TrappedChestMarkers;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.network.NetworkEvent;

public class BlockPosPacket {
	private final BlockPos pos;

	public BlockPosPacket(BlockPos pos) {
		this.pos = pos;
	}

	public static class Handler implements IModPacketHandler {
		public void writePos(BlockPosPacket msg, PacketBuffer buf) {
			// The write here and the read in readPos must stay mirrored, or the client decodes a
			// different position.
			buf.func_179255_a(msg.pos);
		}

		public BlockPosPacket readPos(PacketBuffer buf) {
			return new BlockPosPacket(buf.func_179259_c());
		}

		@OnlyIn(Dist.CLIENT)
		public void processPos(BlockPosPacket msg, Supplier<NetworkEvent.Context> ctx) {
			NetworkEvent.Context context = ctx.get();

			// The lambda runs later on the main client thread, so the world is looked up there and
			// not on the network thread.
			context.enqueueWork(() -> {
				ClientWorld world = Minecraft.func_71410_x().field_71441_e;
				// The client world is null when no world is loaded, and then the marker is
				// dropped.
				if (world != null) {
					TrappedChestMarkers.addMarker(world, msg.pos);
				}
			});

			context.setPacketHandled(true);
		}

		@Override
		public Class<BlockPosPacket> getPacketClass() {
			return BlockPosPacket.class;
		}

		@OnlyIn(Dist.CLIENT)
		public void handle(Object msg, Supplier ctx) {
			processPos((BlockPosPacket) msg, ctx);
		}

		@Override
		public Object decode(PacketBuffer buf) {
			return readPos(buf);
		}

		@Override
		public void encode(Object msg, PacketBuffer buf) {
			writePos((BlockPosPacket) msg, buf);
		}
	}
}
