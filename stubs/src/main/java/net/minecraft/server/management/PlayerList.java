// Stand-in for Minecraft's net.minecraft.server.management.PlayerList, which cannot be had here.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public abstract class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayerEntity> players = new ArrayList<>();
    /**
     * The world's playerdata folder: each player's saved form by UUID.
     */
    private final Map<UUID, CompoundNBT> playerData = new HashMap<>();

    protected PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayerEntity> func_181057_v() {
        return players;
    }

    @Nullable
    public CompoundNBT func_72380_a(ServerPlayerEntity player) {
        CompoundNBT saved = playerData.get(player.func_110124_au());
        if (saved != null) {
            player.func_70020_e(saved);
        }
        return saved;
    }

    protected void func_72391_b(ServerPlayerEntity player) {
        playerData.put(player.func_110124_au(), player.func_189511_e(new CompoundNBT()));
    }

    /**
     * A new player entity takes the old one's place at the overworld spawn (after death, or leaving the End).
     */
    public ServerPlayerEntity func_232644_a_(ServerPlayerEntity player, boolean keepEverything) {
        ServerWorld overworld = server.func_241755_D_();
        player.func_71121_q().func_217434_e(player);
        ServerPlayerEntity fresh = new ServerPlayerEntity(server, overworld, player.func_146103_bH(), new PlayerInteractionManager(overworld));
        fresh.field_71135_a = player.field_71135_a;
        fresh.field_71135_a.field_147369_b = fresh;
        fresh.func_193104_a(player, keepEverything);
        fresh.func_145769_d(player.func_145782_y());
        overworld.func_217447_b(fresh);
        players.set(players.indexOf(player), fresh);
        return fresh;
    }

    /**
     * A player leaves: the logout event, the save, then out of the world and the list.
     */
    public void func_72367_e(ServerPlayerEntity player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        func_72391_b(player);
        player.func_71121_q().func_217434_e(player);
        players.remove(player);
    }
}
