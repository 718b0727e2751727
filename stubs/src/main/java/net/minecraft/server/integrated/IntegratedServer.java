// Stand-in for Minecraft's net.minecraft.server.integrated.IntegratedServer (the single-player server
// together with the client it feeds), which cannot be had here.
package net.minecraft.server.integrated;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.tuple.Pair;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.entity.player.RemoteClientPlayerEntity;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.command.Commands;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.PacketDirection;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.network.play.server.SSpawnParticlePacket;
import net.minecraft.potion.EffectInstance;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.server.management.PlayerList;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.network.simple.SimpleChannel;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * One JVM runs both sides, as single-player does. Each tick runs the server, delivers the packets
 * sent on the mod channels and the particles sent by the worlds, keeps the client world in step
 * (a client twin of every entity of the player's world, with the same id, position, rotation,
 * motion and synced data), then ticks the client.
 */
public class IntegratedServer extends MinecraftServer {
    private static final double TRACKING_RANGE = 128.0D;

    private final Minecraft mc = Minecraft.func_71410_x();
    private ServerPlayerEntity clientPlayer;

    public IntegratedServer() {
        super(new Commands(Commands.EnvironmentType.INTEGRATED));
        func_184105_a(new PlayerList(this) {
        });
        ServerLifecycleHooks.handleServerAboutToStart(this);
        func_240787_a_();
    }

    /**
     * Logs a player in to the overworld, at the spawn or where the player was saved; the client now plays as this player.
     */
    public ServerPlayerEntity login(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerWorld overworld = func_241755_D_();
        ServerPlayerEntity player = new ServerPlayerEntity(this, overworld, profile, new PlayerInteractionManager(overworld));
        player.field_71135_a = new ServerPlayNetHandler(this, new NetworkManager(PacketDirection.SERVERBOUND), player);
        func_184103_al().func_72380_a(player);
        func_184103_al().func_181057_v().add(player);
        overworld.func_217447_b(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        setClientPlayer(player);
        return player;
    }

    /**
     * Logs a player out (saved with the server's players); the client follows another player.
     */
    public void logout(ServerPlayerEntity player) {
        func_184103_al().func_72367_e(player);
        if (player == clientPlayer) {
            setClientPlayer(func_184103_al().func_181057_v().isEmpty() ? null : func_184103_al().func_181057_v().get(0));
        }
    }

    /**
     * The player clicks Respawn on the death screen; the client follows the new player entity.
     */
    public void respawn(ServerPlayerEntity player) {
        ServerPlayerEntity fresh = func_184103_al().func_232644_a_(player, false);
        if (player == clientPlayer) {
            setClientPlayer(fresh);
        }
    }

    public ServerPlayerEntity getClientPlayer() {
        return clientPlayer;
    }

    /**
     * The client (screen, keys, client world) follows this player from now on.
     */
    public void setClientPlayer(ServerPlayerEntity player) {
        this.clientPlayer = player;
        mc.setPlayer(null);
        mc.func_71403_a(null);
        syncClient();
    }

    public void tick() {
        func_71217_p(() -> true);
        deliverPackets();
        syncClient();
        tickClient();
    }

    private void deliverPackets() {
        for (SimpleChannel channel : NetworkRegistry.getChannels()) {
            Pair<PacketDistributor.PacketTarget, PacketBuffer> sent;
            while ((sent = channel.pollSent()) != null) {
                PacketDistributor.PacketTarget target = sent.getLeft();
                if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
                    channel.receive(sent.getRight(), new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, clientPlayer, this));
                } else if (reachesClient(target)) {
                    channel.receive(sent.getRight(), new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null, Runnable::run));
                }
            }
        }
        for (ServerWorld level : func_212370_w()) {
            for (SSpawnParticlePacket packet : level.takeSentParticles()) {
                if (clientPlayer != null && clientPlayer.field_70170_p == level
                        && clientPlayer.func_70092_e(packet.func_149220_d(), packet.func_149226_e(), packet.func_149225_f()) < 32.0D * 32.0D) {
                    clientPlayer.field_71135_a.func_147359_a(packet);
                }
            }
        }
    }

    private boolean reachesClient(PacketDistributor.PacketTarget target) {
        if (clientPlayer == null) {
            return false;
        }
        PacketDistributor<?> distributor = target.getDistributor();
        Object to = target.getTarget();
        if (distributor == PacketDistributor.PLAYER) {
            return to == clientPlayer;
        }
        if (distributor == PacketDistributor.DIMENSION) {
            return to == clientPlayer.field_70170_p.func_234923_W_();
        }
        if (distributor == PacketDistributor.TRACKING_ENTITY || distributor == PacketDistributor.TRACKING_ENTITY_AND_SELF) {
            Entity entity = (Entity) to;
            if (entity == clientPlayer) {
                return distributor == PacketDistributor.TRACKING_ENTITY_AND_SELF;
            }
            return entity.field_70170_p == clientPlayer.field_70170_p && entity.func_70068_e(clientPlayer) < TRACKING_RANGE * TRACKING_RANGE;
        }
        return true;
    }

    /**
     * Builds the client world and player when the player's dimension changes, adds a twin of each
     * entity the server world holds and drops the twins whose entity is gone.
     */
    private void syncClient() {
        if (clientPlayer == null) {
            return;
        }
        World serverLevel = clientPlayer.field_70170_p;
        ClientWorld level = mc.field_71441_e;
        if (level == null || level.func_234923_W_() != serverLevel.func_234923_W_()) {
            ClientPlayNetHandler connection = new ClientPlayNetHandler(clientPlayer.func_146103_bH());
            level = new ClientWorld(connection, serverLevel.func_234923_W_());
            mc.func_71403_a(level);
            ClientPlayerEntity player = new ClientPlayerEntity(mc, level, connection);
            level.func_217408_a(clientPlayer.func_145782_y(), player);
            mc.setPlayer(player);
        }
        // The slots of the player's inventory reach the client, as the container sync does.
        for (int i = 0; i < clientPlayer.field_71071_by.func_70302_i_(); i++) {
            mc.field_71439_g.field_71071_by.func_70299_a(i, clientPlayer.field_71071_by.func_70301_a(i).func_77946_l());
        }
        mc.field_71439_g.field_71071_by.field_70461_c = clientPlayer.field_71071_by.field_70461_c;
        Set<Integer> alive = new HashSet<>();
        for (Entity entity : ((ServerWorld) serverLevel).func_241136_z_()) {
            // Other players are seen only within tracking range, as remote players.
            if (entity instanceof PlayerEntity && entity != clientPlayer && entity.func_70068_e(clientPlayer) > TRACKING_RANGE * TRACKING_RANGE) {
                continue;
            }
            int id = entity.func_145782_y();
            Entity twin = level.func_73045_a(id);
            if (twin == null) {
                twin = entity instanceof PlayerEntity ? new RemoteClientPlayerEntity(level, ((PlayerEntity) entity).func_146103_bH())
                        : entity.func_200600_R().func_200721_a(level);
                if (twin == null) {
                    // Their type makes no entity.
                    continue;
                }
                twin.func_184221_a(entity.func_110124_au()); // the spawn packet carries the UUID
                level.func_217411_a(id, twin);
            }
            alive.add(id);
            twin.func_70012_b(entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(), entity.field_70177_z, entity.field_70125_A);
            twin.func_213317_d(entity.func_213322_ci());
            List<EntityDataManager.DataEntry<?>> data = entity.func_184212_Q().func_187231_c();
            if (data != null) {
                twin.func_184212_Q().func_187218_a(data);
            }
            if (entity instanceof LivingEntity) {
                ((LivingEntity) twin).func_70606_j(((LivingEntity) entity).func_110143_aJ());
                syncEffects((LivingEntity) entity, (LivingEntity) twin);
            }
        }
        List<Entity> gone = new ArrayList<>();
        for (Entity twin : level.func_217416_b()) {
            if (!alive.contains(twin.func_145782_y())) {
                gone.add(twin);
            }
        }
        for (Entity twin : gone) {
            level.func_217413_d(twin.func_145782_y());
        }
    }

    // The effects of a living entity reach its twin, as the effect packets do (its health is synced data).
    private static void syncEffects(LivingEntity entity, LivingEntity twin) {
        for (EffectInstance effect : new ArrayList<>(twin.func_70651_bq())) {
            if (!entity.func_70644_a(effect.func_188419_a())) {
                twin.func_195063_d(effect.func_188419_a());
            }
        }
        for (EffectInstance effect : entity.func_70651_bq()) {
            if (!twin.func_70644_a(effect.func_188419_a())) {
                twin.func_195064_c(new EffectInstance(effect.func_188419_a(), effect.func_76459_b(), effect.func_76458_c()));
            }
        }
    }

    private void tickClient() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (mc.field_71441_e != null) {
            List<Entity> twins = new ArrayList<>();
            mc.field_71441_e.func_217416_b().forEach(twins::add);
            for (Entity twin : twins) {
                twin.func_70071_h_();
            }
            mc.field_71452_i.func_78868_a();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
