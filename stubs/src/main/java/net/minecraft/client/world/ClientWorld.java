// Stand-in for Minecraft's net.minecraft.client.world.ClientWorld, which cannot be had here.
package net.minecraft.client.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.entity.Entity;
import net.minecraft.particles.IParticleData;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * A client world whose spawn position is fixed at (0, 63, 0) and whose spawn angle is fixed at 0;
 * Minecraft reads both from the world's stored spawn data.
 */
public class ClientWorld extends World {
    private final ClientPlayNetHandler connection;
    private final BlockPos sharedSpawnPos = new BlockPos(0, 63, 0);
    private final float sharedSpawnAngle = 0.0F;

    public ClientWorld(ClientPlayNetHandler connection, RegistryKey<World> dimension) {
        super(dimension, true);
        this.connection = connection;
    }

    public BlockPos func_239140_u_() {
        return sharedSpawnPos;
    }

    public float func_243489_v() {
        return sharedSpawnAngle;
    }

    public Iterable<Entity> func_217416_b() {
        return entities();
    }

    public void func_217411_a(int id, Entity entity) {
        func_217413_d(id);
        entity.func_145769_d(id);
        func_217376_c(entity);
    }

    public void func_217408_a(int id, AbstractClientPlayerEntity player) {
        func_217411_a(id, player);
    }

    public void func_217413_d(int id) {
        Entity entity = func_73045_a(id);
        if (entity != null) {
            removeEntityFromMap(entity);
        }
    }

    @Override
    public List<AbstractClientPlayerEntity> func_217369_A() {
        List<AbstractClientPlayerEntity> players = new ArrayList<>();
        for (Entity entity : entities()) {
            if (entity instanceof AbstractClientPlayerEntity) {
                players.add((AbstractClientPlayerEntity) entity);
            }
        }
        return players;
    }

    @Override
    public void func_195594_a(IParticleData particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        Minecraft.func_71410_x().field_71452_i.func_199280_a(particle, x, y, z, xSpeed, ySpeed, zSpeed);
    }
}
