// Stand-in for Minecraft's net.minecraft.network.play.ServerPlayNetHandler, which cannot be had here.
package net.minecraft.network.play;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.IPacket;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.MinecraftServer;

public class ServerPlayNetHandler implements IServerPlayNetHandler {
    public final NetworkManager field_147371_a;
    public ServerPlayerEntity field_147369_b;

    public ServerPlayNetHandler(MinecraftServer server, NetworkManager networkManager, ServerPlayerEntity player) {
        this.field_147371_a = networkManager;
        networkManager.func_150719_a(this);
        this.field_147369_b = player;
        player.field_71135_a = this;
    }

    /**
     * Unlike Minecraft, this skips chat-visibility filtering and crash reporting around the send.
     */
    public void func_147359_a(IPacket<?> packet) {
        field_147371_a.func_179290_a(packet);
    }
}
