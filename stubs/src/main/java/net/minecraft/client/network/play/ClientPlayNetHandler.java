// Stand-in for Minecraft's net.minecraft.client.network.play.ClientPlayNetHandler, which cannot be had here.
package net.minecraft.client.network.play;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.network.play.server.SSpawnParticlePacket;

/**
 * Nothing fills the player map here, so the player list stays empty and lookups give null.
 * Minecraft fills it from player-list packets.
 */
public class ClientPlayNetHandler implements IClientPlayNetHandler {
    private final Map<UUID, NetworkPlayerInfo> playerInfoMap = new LinkedHashMap<>();
    private final GameProfile localGameProfile;
    private final Random random = new Random();

    public ClientPlayNetHandler(GameProfile localGameProfile) {
        this.localGameProfile = localGameProfile;
    }

    public GameProfile func_175105_e() {
        return localGameProfile;
    }

    public Collection<NetworkPlayerInfo> func_175106_d() {
        return playerInfoMap.values();
    }

    @Nullable
    public NetworkPlayerInfo func_175102_a(UUID uuid) {
        return playerInfoMap.get(uuid);
    }

    @Override
    public void func_195499_a(SSpawnParticlePacket packet) {
        ClientWorld level = Minecraft.func_71410_x().field_71441_e;
        if (level == null) {
            return;
        }
        if (packet.func_149222_k() == 0) {
            double speed = packet.func_149227_j();
            // Unlike Minecraft, the packet's long-distance flag is not passed on.
            level.func_195594_a(packet.func_197699_j(), packet.func_149220_d(), packet.func_149226_e(), packet.func_149225_f(),
                    speed * packet.func_149221_g(), speed * packet.func_149224_h(), speed * packet.func_149223_i());
            return;
        }
        for (int i = 0; i < packet.func_149222_k(); i++) {
            double dx = random.nextGaussian() * packet.func_149221_g();
            double dy = random.nextGaussian() * packet.func_149224_h();
            double dz = random.nextGaussian() * packet.func_149223_i();
            double vx = random.nextGaussian() * packet.func_149227_j();
            double vy = random.nextGaussian() * packet.func_149227_j();
            double vz = random.nextGaussian() * packet.func_149227_j();
            level.func_195594_a(packet.func_197699_j(), packet.func_149220_d() + dx, packet.func_149226_e() + dy,
                    packet.func_149225_f() + dz, vx, vy, vz);
        }
    }
}
