/*
 * Sets up the mod's two Forge SimpleChannels and routes outgoing messages through them. init must
 * run before any send method, because both channel fields stay null until it assigns them.
 * Messages the client sends go on client_channel through sendToServer. Messages the server sends
 * go on server_channel through the other send methods, which differ only in which players Forge's
 * PacketDistributor picks. Every registration draws its id from one shared counter, so the order
 * of the registerPacket calls fixes each message's id on both sides.
 */
package com.braririx.rotp_d4c.network;

import com.github.standobyte.jojo.network.packets.IModPacketHandler;
import com.braririx.rotp_d4c.network.packets.HandshakePacket;
import com.braririx.rotp_d4c.network.basic.ConfigPacket;
import com.braririx.rotp_d4c.network.basic.BlockPosPacket;
import com.braririx.rotp_d4c.network.basic.EffectPacket;
import com.braririx.rotp_d4c.network.basic.EmptyPacket;
import com.braririx.rotp_d4c.network.basic.EntityIdsPacket;
import com.braririx.rotp_d4c.network.basic.OpenMinionAiScreenPacket;
import com.braririx.rotp_d4c.network.basic.OpenScreenPacket;
import com.braririx.rotp_d4c.network.basic.PlayerFlagPacket;
import com.braririx.rotp_d4c.network.basic.PlayerTargetPacket;
import com.braririx.rotp_d4c.network.basic.TimedEffectPacket;
import com.braririx.rotp_d4c.network.basic.ToggleClientPacket;
import com.braririx.rotp_d4c.network.value.IntPacket;
import com.braririx.rotp_d4c.network.value.PortalDimensionPacketHandler;
import com.braririx.rotp_d4c.network.value.StringPacketHandler;
import com.braririx.rotp_d4c.network.value.ToggleXrayPacket;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.network.simple.SimpleChannel;

public class PacketHandler {
    /**
     * Both channels advertise this string and accept a peer only when the peer's string equals it.
     * Changing it makes a client and a server that disagree refuse each other's channels.
     */
    public static final String protocolVersion = "1";

    /**
     * Carries server-to-client messages and is used by every send method except sendToServer.
     */
    private static SimpleChannel serverChannel;
    /**
     * Carries client-to-server messages and is used only by sendToServer.
     */
    private static SimpleChannel clientChannel;

    /**
     * The next id to hand out. registerPacket uses it and then increments it, and init resets it.
     */
    private static int packetIndex = 0;

    public static void init() {
        serverChannel = NetworkRegistry.ChannelBuilder.named(new ResourceLocation("rotp_d4c", "server_channel"))
                .clientAcceptedVersions(protocolVersion::equals)
                .serverAcceptedVersions(protocolVersion::equals)
                .networkProtocolVersion(() -> protocolVersion)
                .simpleChannel();

        clientChannel = NetworkRegistry.ChannelBuilder.named(new ResourceLocation("rotp_d4c", "client_channel"))
                .clientAcceptedVersions(protocolVersion::equals)
                .serverAcceptedVersions(protocolVersion::equals)
                .networkProtocolVersion(() -> protocolVersion)
                .simpleChannel();

        // One counter numbers messages across both channels. client_channel gets 0 to 4 and
        // server_channel gets 5 to 15. Both sides must assign the same numbers, so the order of
        // the calls below is part of the protocol: inserting or reordering a line shifts every
        // later id. The reset keeps a repeated init from starting above zero.
        packetIndex = 0;

        // client to server
        registerPacket(clientChannel, new PortalDimensionPacketHandler(), Optional.of(NetworkDirection.PLAY_TO_SERVER));
        registerPacket(clientChannel, new StringPacketHandler(), Optional.of(NetworkDirection.PLAY_TO_SERVER));
        registerPacket(clientChannel, new IntPacket.Handler(), Optional.of(NetworkDirection.PLAY_TO_SERVER));
        registerPacket(clientChannel, new ToggleXrayPacket.Handler(), Optional.of(NetworkDirection.PLAY_TO_SERVER));
        registerPacket(clientChannel, new HandshakePacket.Handler(), Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // server to client
        registerPacket(serverChannel, new OpenScreenPacket.OpenScreenPacketHandler(), Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        registerPacket(serverChannel, new OpenMinionAiScreenPacket.OpenMinionAiScreenPacketHandler(), Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        registerPacket(serverChannel, new EffectPacket.EffectPacketHandler(), Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        registerPacket(serverChannel, new TimedEffectPacket.TimedEffectPacketHandler(), Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        registerPacket(serverChannel, new PlayerFlagPacket.PlayerFlagPacketHandler(), Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        registerPacket(serverChannel, new EntityIdsPacket.EntityIdsPacketHandler(), Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        registerPacket(serverChannel, new ToggleClientPacket.ToggleClientPacketHandler(), Optional.of(NetworkDirection.PLAY_TO_CLIENT)); 
        registerPacket(serverChannel, new BlockPosPacket.Handler(), Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        registerPacket(serverChannel, new PlayerTargetPacket.TargetPacketHandler(), Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        registerPacket(serverChannel, new ConfigPacket.ConfigPacketHandler(), Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        registerPacket(serverChannel, new EmptyPacket.Handler(), Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }



    /**
     * Registers one message type on the given channel under the current counter value. The
     * handler's encode, decode and enqueueHandleSetHandled methods become Forge's encoder, decoder
     * and receive consumer, and the direction limits which way the message may travel. Because the
     * counter is shared, the range 0 to 127 covers both channels together. The 16 registrations in
     * init use ids 0 to 15, which leaves 112.
     */
    private static <MSG> void registerPacket(SimpleChannel channel, IModPacketHandler<MSG> packetHandler, Optional<NetworkDirection> networkDirection) {
        // The check runs before the increment, so id 127 is still allowed and the call that would
        // take 128 throws instead.
        if (packetIndex > 127) {
            throw new IllegalStateException("Too many packets registered on a single channel (>127)");
        }
        channel.registerMessage(packetIndex++, packetHandler.getPacketClass(), 
                packetHandler::encode, packetHandler::decode, packetHandler::enqueueHandleSetHandled, networkDirection);
    }

    /**
     * Goes over client_channel, which holds only the five PLAY_TO_SERVER registrations.
     */
    public static void sendToServer(Object message) {
        clientChannel.sendToServer(message);
    }

    /**
     * A FakePlayer has no real client connection, so one is skipped and the message is dropped
     * without error.
     */
    public static void sendToPlayer(Object message, ServerPlayerEntity player) {
        if (!(player instanceof FakePlayer)) {
            serverChannel.send(PacketDistributor.PLAYER.with(() -> player), message);
        }
    }

    /**
     * Reaches every player tracking the entity but not the entity itself, even when it is a
     * player.
     */
    public static void sendToTracking(Object message, Entity entity) {
        serverChannel.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity), message);
    }

    /**
     * Like sendToTracking, except that a player entity also receives its own message.
     */
    public static void sendToTrackingAndSelf(Object message, Entity entity) {
        serverChannel.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), message);
    }

    /**
     * A null dimension widens the audience to every connected player instead of failing.
     */
    public static void sendToDimension(Object message, @Nullable RegistryKey<World> dimension) {
        if (dimension != null) {
            serverChannel.send(PacketDistributor.DIMENSION.with(() -> dimension), message);
        } else {
            serverChannel.send(PacketDistributor.ALL.noArg(), message);
        }
    }
}
