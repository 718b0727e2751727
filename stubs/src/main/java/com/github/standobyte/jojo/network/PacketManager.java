// Stand-in for Ripples of the Past's com.github.standobyte.jojo.network.PacketManager, which cannot be had here.
package com.github.standobyte.jojo.network;

import com.github.standobyte.jojo.JojoMod;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.network.simple.SimpleChannel;

public class PacketManager {
    private static final String PROTOCOL_VERSION = "1";
    private static final SimpleChannel serverChannel = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation(JojoMod.MOD_ID, "server_channel"))
            .networkProtocolVersion(() -> PROTOCOL_VERSION)
            .clientAcceptedVersions(PROTOCOL_VERSION::equals)
            .serverAcceptedVersions(PROTOCOL_VERSION::equals)
            .simpleChannel();

    public static void sendToClient(Object msg, ServerPlayerEntity player) {
        serverChannel.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }
}
