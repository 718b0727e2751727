// Stand-in for Minecraft's net.minecraft.world.server.ServerWorld, which cannot be had here.
package net.minecraft.world.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.server.SSpawnParticlePacket;
import net.minecraft.particles.IParticleData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IServerWorld;
import net.minecraft.world.World;
import net.minecraft.world.gen.feature.template.TemplateManager;

public class ServerWorld extends World implements IServerWorld {
    private final MinecraftServer server;
    private final ServerChunkProvider chunkSource;
    // Also filled by the mod's own threads (the corpse finder's timed trail).
    private final Queue<SSpawnParticlePacket> sentParticles = new ConcurrentLinkedQueue<>();
    /**
     * Fixed here; Minecraft reads it from world data.
     */
    private BlockPos sharedSpawnPos = new BlockPos(0, 64, 0);

    public ServerWorld(MinecraftServer server, RegistryKey<World> dimension) {
        super(dimension, false);
        this.server = server;
        this.chunkSource = new ServerChunkProvider(this);
    }

    @Override
    public MinecraftServer func_73046_m() {
        return server;
    }

    @Override
    public ServerWorld func_201672_e() {
        return this;
    }

    public ServerChunkProvider func_72863_F() {
        return chunkSource;
    }

    public ServerChunkProvider getChunkSource() {
        return func_72863_F();
    }

    public TemplateManager func_184163_y() {
        return server.func_240792_aB_();
    }

    public BlockPos func_241135_u_() {
        return sharedSpawnPos;
    }

    @Override
    public List<ServerPlayerEntity> func_217369_A() {
        List<ServerPlayerEntity> players = new ArrayList<>();
        for (Entity entity : entities()) {
            if (entity instanceof ServerPlayerEntity) {
                players.add((ServerPlayerEntity) entity);
            }
        }
        return players;
    }

    public void func_217446_a(ServerPlayerEntity player) {
        func_217376_c(player);
    }

    public void func_217447_b(ServerPlayerEntity player) {
        func_217376_c(player);
    }

    public void func_217434_e(ServerPlayerEntity player) {
        removeEntityFromMap(player);
    }

    @Nullable
    public Entity func_217461_a(UUID uuid) {
        for (Entity entity : entities()) {
            if (uuid.equals(entity.func_110124_au())) {
                return entity;
            }
        }
        return null;
    }

    public Iterable<Entity> func_241136_z_() {
        return entities();
    }

    public Iterable<Entity> getAllEntities() {
        return func_241136_z_();
    }

    /**
     * Sends nothing to players, unlike Minecraft: it counts players closer than 32 blocks and
     * queues one packet for takeSentParticles.
     */
    public <T extends IParticleData> int func_195598_a(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        SSpawnParticlePacket packet = new SSpawnParticlePacket(particle, false, x, y, z, (float) dx, (float) dy, (float) dz, (float) speed, count);
        int reached = 0;
        for (ServerPlayerEntity player : func_217369_A()) {
            if (player.func_70092_e(x, y, z) < 32.0D * 32.0D) {
                reached++;
            }
        }
        sentParticles.add(packet);
        return reached;
    }

    public <T extends IParticleData> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return func_195598_a(particle, x, y, z, count, dx, dy, dz, speed);
    }

    public List<SSpawnParticlePacket> takeSentParticles() {
        List<SSpawnParticlePacket> taken = new ArrayList<>();
        SSpawnParticlePacket packet;
        while ((packet = sentParticles.poll()) != null) {
            taken.add(packet);
        }
        return taken;
    }

    /**
     * Unlike Minecraft, a tick here only advances gameTime, ticks live entities, removes dead ones
     * and drains the whole light queue; weather, chunks and scheduled block ticks do not run, and
     * hasTimeLeft is ignored.
     */
    public void func_72835_b(BooleanSupplier hasTimeLeft) {
        gameTime++;
        for (Entity entity : entities()) {
            if (entity.func_70089_S()) {
                entity.func_70071_h_();
            }
            if (!entity.func_70089_S()) {
                removeEntityFromMap(entity);
            }
        }
        chunkSource.func_212863_j_().func_215563_a(Integer.MAX_VALUE, true, true);
    }
}
