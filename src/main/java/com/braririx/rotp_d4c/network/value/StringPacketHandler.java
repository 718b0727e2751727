/*
 * Handles StringPacket on the server by applying one string to three settings keyed by player: the
 * UnstuckAction and PullTargetAction world types and the ParallelWorldAction portal type. Its own
 * write and read use the same string encoding as StringPacket's static methods.
 */
package com.braririx.rotp_d4c.network.value;

import com.github.standobyte.jojo.network.packets.IModPacketHandler;
import com.braririx.rotp_d4c.action.ParallelWorldAction;
import com.braririx.rotp_d4c.action.PullTargetAction;
import com.braririx.rotp_d4c.action.UnstuckAction;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class StringPacketHandler implements IModPacketHandler {
	public void writeText(StringPacket msg, PacketBuffer buf) {
		buf.func_180714_a(msg.text);
	}

	public StringPacket readText(PacketBuffer buf) {
		return new StringPacket(buf.func_218666_n());
	}

	public void processText(StringPacket msg, Supplier<NetworkEvent.Context> ctx) {
		NetworkEvent.Context context = ctx.get();
		context.enqueueWork(() -> {
			ServerPlayerEntity player = context.getSender();
			// A null sender means there is no player connection, and then none of the three
			// settings change.
			if (player != null) {
				// All three calls use the sender's id as the key and the same text, so one packet
				// sets them together.
				UnstuckAction.setWorldType(player.func_110124_au(), msg.text);
				ParallelWorldAction.setPortalType(player.func_110124_au(), msg.text);
				PullTargetAction.setWorldType(player.func_110124_au(), msg.text);
			}
		});
		context.setPacketHandled(true);
	}
	@Override
	public Class<StringPacket> getPacketClass() {
		return StringPacket.class;
	}
	
	public void handle(Object msg, Supplier ctx) {
		processText((StringPacket) msg, ctx);
	}
	
	@Override
	public Object decode(PacketBuffer buf) {
		return readText(buf);
	}
	
	@Override
	public void encode(Object msg, PacketBuffer buf) {
		writeText((StringPacket) msg, buf);
	}
}
