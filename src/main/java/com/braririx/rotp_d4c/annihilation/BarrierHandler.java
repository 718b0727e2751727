/*
 * Runs a per-player light wall, stored as a dimension-tagged flag or granted by the
 * LOVE_TRAIN_LIGHT_WALL effect, that each tick draws particles on the client and, on the server,
 * drains fluids, removes other players' projectiles, and shoves living entities sideways off the
 * wall. The wall is 80 points on a straight horizontal line through the player along their facing,
 * from 40 blocks behind to 40 ahead, skipping the player's own spot. onPlayerTick is the only
 * entry point and dispatches to the private helpers. The shared map holds the client-side flag,
 * which setActive writes and the client tick clears once nothing keeps the wall on.
 */
package com.braririx.rotp_d4c.annihilation;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.braririx.rotp_d4c.entity.PlainStandEntity;
import com.braririx.rotp_d4c.entity.SummonedPlayerEntity;
import com.braririx.rotp_d4c.registry.EffectRegistry;
import com.braririx.rotp_d4c.registry.ParticleRegistry;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.passive.horse.AbstractHorseEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.ProjectileEntity;
import net.minecraft.fluid.Fluids;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rotp_d4c")
public class BarrierHandler {
    /**
     * Entry of the shared map; setActive only stores instances with enabled set to true.
     */
    public static class ActivationState {
        public boolean enabled;
        /**
         * Full registry name of the dimension, as built in onPlayerTick, e.g.
         * "minecraft:overworld".
         */
        public String dimension;

        public ActivationState(boolean enabled, String dimension) {
            this.enabled = enabled;
            this.dimension = dimension;
        }
    }

    /**
     * Keyed by player UUID, and static, so it spans every player and world the class sees.
     */
    private static final Map<UUID, ActivationState> states = new HashMap<>();

    /**
     * Turning off removes the entry rather than storing a disabled one.
     */
    public static void setActive(UUID playerUUID, boolean active, String dimension) {
        if (active) states.put(playerUUID, new ActivationState(true, dimension));
        else states.remove(playerUUID);
    }

    /**
     * False when there is no entry or it was stored for another dimension, so changing dimension
     * hides the wall without removing it.
     */
    public static boolean isActiveIn(UUID playerUUID, String dimension) {
        ActivationState state = states.get(playerUUID);
        if (state == null) return false;
        return state.enabled && state.dimension.equals(dimension);
    }

    public static void removeState(UUID playerUUID) { states.remove(playerUUID); }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase runs, so the work happens once per tick, not twice.
        if (event.phase != TickEvent.Phase.END) return;
        PlayerEntity player = event.player;
        World world = player.field_70170_p;
        String currentDim = world.func_234923_W_().func_240901_a_().toString();

        // The client honours either the stored flag or the effect; the server checks only the
        // effect, so it never reads the map.
        boolean isActive;
        if (world.func_201670_d()) {
            isActive = isActiveIn(player.func_110124_au(), currentDim) || player.func_70644_a(EffectRegistry.LOVE_TRAIN_LIGHT_WALL.get());
        } else {
            isActive = player.func_70644_a(EffectRegistry.LOVE_TRAIN_LIGHT_WALL.get());
        }

        if (isActive) {
            if (world.func_201670_d()) spawnParticles(world, player);
            if (!world.func_201670_d()) {
                // Fluids are cleared every 5th world tick and entities pushed every 3rd;
                // deflection and repelling run every tick.
                if (world.func_82737_E() % 5 == 0) clearFluids(world, player);
                deflectProjectiles(world, player);
                if (world.func_82737_E() % 3 == 0) pushEntities(world, player);
                repelNearby(world, player); // 排斥光壁附近的实体
            }
        } else if (world.func_201670_d()) removeState(player.func_110124_au());
    }

    private static void clearFluids(World world, PlayerEntity player) {
        double px = player.func_226277_ct_(), py = player.func_226278_cu_(), pz = player.func_226281_cx_();
        // Yaw is in degrees; (-sin, cos) is the horizontal facing. At yaw 0 it is (0, 1), so wall
        // points sit at (px, pz + i).
        double yaw = Math.toRadians(player.field_70177_z);
        double dirX = -Math.sin(yaw), dirZ = Math.cos(yaw);
        int lightWallLength = 40;
        for (int i = -lightWallLength; i <= lightWallLength; i++) {
            if (i == 0) continue;
            double x = px + dirX * i, z = pz + dirZ * i;
            // Six blocks per wall point, from 2 below the feet to 3 above.
            for (int dy = -2; dy <= 3; dy++) {
                BlockPos pos = new BlockPos(x, py + dy, z);
                BlockState state = world.func_180495_p(pos);
                // Only the fluid states and the two fluid blocks named here are removed; other
                // fluids stay.
                if (state.func_204520_s().func_206886_c() == Fluids.field_204546_a || state.func_204520_s().func_206886_c() == Fluids.field_204547_b ||
                        state.func_177230_c() == Blocks.field_150355_j || state.func_177230_c() == Blocks.field_150353_l) {
                    // A waterlogged block only loses its water; any other block becomes air.
                    world.func_180501_a(pos, state.func_235901_b_(BlockStateProperties.field_208198_y)
                            ? state.func_206870_a(BlockStateProperties.field_208198_y, false) : Blocks.field_150350_a.func_176223_P(), 3);
                }
            }
        }
    }

    private static void pushEntities(World world, PlayerEntity player) {
        double px = player.func_226277_ct_(), py = player.func_226278_cu_(), pz = player.func_226281_cx_();
        double yaw = Math.toRadians(player.field_70177_z);
        double dirX = -Math.sin(yaw), dirZ = Math.cos(yaw);
        int lightWallLength = 40;
        for (int i = -lightWallLength; i <= lightWallLength; i++) {
            if (i == 0) continue;
            double x = px + dirX * i, z = pz + dirZ * i;
            // A 1x1 box per wall point, 4 blocks tall; an entity touching two neighbouring boxes
            // is pushed once per box.
            AxisAlignedBB box = new AxisAlignedBB(x - 0.5, py - 0.5, z - 0.5, x + 0.5, py + 3.5, z + 0.5);
            for (LivingEntity entity : world.func_217357_a(LivingEntity.class, box)) {
                if (entity == player || entity instanceof PlainStandEntity ||
                        entity instanceof AbstractHorseEntity || entity instanceof SummonedPlayerEntity) continue;
                // (dirZ, -dirX) is perpendicular to the wall; the sign is flipped so the push
                // always points to the side the entity stands on.
                double pushX = dirZ;
                double pushZ = -dirX;
                double dot = (entity.func_226277_ct_() - x) * pushX + (entity.func_226281_cx_() - z) * pushZ;
                if (dot < 0) { pushX = -pushX; pushZ = -pushZ; }
                // Adds 0.5 sideways and 0.1 up to the current motion each time, so pushes stack
                // across boxes and ticks.
                double force = 0.5;
                entity.func_70024_g(pushX * force, 0.1, pushZ * force);
            }
        }
    }

    /**
     * Only called after a projectile is removed: hits non-player living entities within 10 blocks
     * across and 5 up or down.
     */
    private static void hurtNearby(World world, PlayerEntity player) {
        AxisAlignedBB box = new AxisAlignedBB(player.func_226277_ct_() - 10, player.func_226278_cu_() - 5, player.func_226281_cx_() - 10,
                player.func_226277_ct_() + 10, player.func_226278_cu_() + 5, player.func_226281_cx_() + 10);
        for (LivingEntity entity : world.func_217357_a(LivingEntity.class, box)) {
            if (entity == player || entity instanceof PlayerEntity) continue;
            entity.func_70097_a(DamageSource.field_76376_m, 4.0F);
            // Knockback is the unit vector from player to entity scaled to 0.5, using only its x
            // and z, plus 0.2 up.
            Vector3d dir = entity.func_213303_ch().func_178788_d(player.func_213303_ch()).func_72432_b().func_186678_a(0.5);
            entity.func_70024_g(dir.field_72450_a, 0.2, dir.field_72449_c);
        }
    }

    //渲染光壁粒子特效
    private static void spawnParticles(World world, PlayerEntity player) {
        Vector3d look = player.func_70040_Z();
        Vector3d playerPos = player.func_213303_ch();
        // Pitch is dropped so the wall stays level; this matches the yaw-based line the server
        // helpers use.
        Vector3d horizontalLook = new Vector3d(look.field_72450_a, 0, look.field_72449_c).func_72432_b();
        Vector3d forwardDir = horizontalLook;
        Vector3d backwardDir = horizontalLook.func_186678_a(-1);

        double maxDistance = 40.0;
        double step = 2.0;
        Vector3d[] directions = { forwardDir, backwardDir };

        for (Vector3d dir : directions) {
            // Columns at 0.5, 2.5, … 38.5 blocks, 20 per side; each column holds about 36
            // particles spaced 0.1 apart.
            for (double dist = 0.5; dist <= maxDistance; dist += step) {
                Vector3d centerPos = playerPos.func_178787_e(dir.func_186678_a(dist));
                for (double y = -0.5; y <= 3.0; y += 0.1) {
                    Vector3d particlePos = centerPos.func_72441_c(0, y, 0);
                    world.func_195594_a(ParticleRegistry.goldenLightPillar.get(),
                            particlePos.field_72450_a, particlePos.field_72448_b, particlePos.field_72449_c,
                            0, 0, 0);
                }
            }
        }
    }

    //光壁阻挡弹射物
    private static void deflectProjectiles(World world, PlayerEntity player) {
        double px = player.func_226277_ct_(), py = player.func_226278_cu_(), pz = player.func_226281_cx_();
        double yaw = Math.toRadians(player.field_70177_z);
        double dirX = -Math.sin(yaw), dirZ = Math.cos(yaw);
        int lightWallLength = 40;
        // The height band for deflection is wider than the push and repel boxes: 5 below to 25
        // above the player.
        double minY = py - 5.0;
        double maxY = py + 25.0;

        boolean anyDeflected = false; //记录是否有任何弹射物被阻挡

        // The box spans both wall ends, and from 5 below to 25 above the player. Corner order does
        // not matter because AxisAlignedBB sorts min and max; the 2-block margin is then added on
        // every side across.
        AxisAlignedBB searchBox = new AxisAlignedBB(
                px + dirX * -lightWallLength, minY,
                pz + dirZ * -lightWallLength,
                px + dirX * lightWallLength, maxY,
                pz + dirZ * lightWallLength).func_72314_b(2, 0, 2);

        // One box query narrows the candidates before the per-point test below.
        for (ProjectileEntity projectile : world.func_217357_a(ProjectileEntity.class, searchBox)) {
            Entity owner = projectile.func_234616_v_();
            // The wall holder's own projectiles pass; projectiles with no owner are still stopped.
            if (owner != null && owner.func_110124_au().equals(player.func_110124_au())) continue;

            double projX = projectile.func_226277_ct_(), projY = projectile.func_226278_cu_(), projZ = projectile.func_226281_cx_();
            boolean inBarrier = false;

            for (int i = -lightWallLength; i <= lightWallLength; i++) {
                if (i == 0) continue;
                double barrierX = px + dirX * i, barrierZ = pz + dirZ * i;
                // A projectile within 1 block on x and z of any wall point, inside the height
                // band, counts as hitting the wall.
                if (Math.abs(projX - barrierX) <= 1.0 && Math.abs(projZ - barrierZ) <= 1.0
                        && projY >= minY && projY <= maxY) {
                    inBarrier = true;
                    break;
                }
            }

            if (inBarrier) {
                //直接移除弹射物
                projectile.func_70106_y();
                anyDeflected = true;

                // 生成短版粒子特效
                for (int i = 0; i < 8; i++) {
                    // Eight particles are scattered within ±0.5 on each axis around the removed
                    // projectile. This runs on the server, so they are sent to the players.
                    ((ServerWorld) world).func_195598_a(ParticleRegistry.shortGoldenLightPillar.get(),
                            projX + (world.field_73012_v.nextDouble() - 0.5) * 1.0,
                            projY + (world.field_73012_v.nextDouble() - 0.5) * 1.0,
                            projZ + (world.field_73012_v.nextDouble() - 0.5) * 1.0,
                            1, 0, 0, 0, 0);
                }

                // 调试信息
                if (!world.field_72995_K) {
                    // Logs each removal to standard output.
                    System.out.println("光壁阻挡弹射物: " + projectile.getClass().getSimpleName()
                            + " 位置: (" + String.format("%.2f", projX) + ", "
                            + String.format("%.2f", projY) + ", "
                            + String.format("%.2f", projZ) + ")");
                }
            }
        }

        //如果弹射物被阻挡，范围伤害周围实体
        if (anyDeflected) hurtNearby(world, player);
    }
    //光壁排斥附近的实体
    private static void repelNearby(World world, PlayerEntity player) {
        double px = player.func_226277_ct_(), py = player.func_226278_cu_(), pz = player.func_226281_cx_();
        double yaw = Math.toRadians(player.field_70177_z);
        double dirX = -Math.sin(yaw), dirZ = Math.cos(yaw);
        int lightWallLength = 40;
        // Also sets the half-width of each query box, so only entities within 1.5 horizontal
        // blocks of a point are considered.
        double repelRadius = 1.5; //排斥范围（光壁周围1.5格内）

        for (int i = -lightWallLength; i <= lightWallLength; i++) {
            if (i == 0) continue;
            double x = px + dirX * i, z = pz + dirZ * i;

            AxisAlignedBB box = new AxisAlignedBB(x - repelRadius, py - 2, z - repelRadius,
                    x + repelRadius, py + 3, z + repelRadius);

            for (LivingEntity entity : world.func_217357_a(LivingEntity.class, box)) {
                if (entity == player || entity instanceof PlainStandEntity ||
                        entity instanceof AbstractHorseEntity || entity instanceof SummonedPlayerEntity) continue;

                //计算实体到光壁的距离
                double entityX = entity.func_226277_ct_(), entityZ = entity.func_226281_cx_();
                double distX = entityX - x, distZ = entityZ - z;
                double distance = Math.sqrt(distX * distX + distZ * distZ);

                if (distance < repelRadius) {
                    // 计算排斥方向（垂直于光壁方向）
                    double pushX, pushZ;
                    // Near a point's exact centre the offset direction is unreliable, so at 0.1 or
                    // less the perpendicular is used.
                    if (distance > 0.1) {
                        // 基于实体相对于光壁的位置
                        pushX = distX / distance;
                        pushZ = distZ / distance;
                    } else {
                        // 默认垂直于光壁方向
                        pushX = dirZ;
                        pushZ = -dirX;
                    }

                    // Closer entities go farther: at distance 0.5 the entity is moved 1.5 blocks
                    // outward, at 1.4 only 0.6.
                    double pushStrength = 2.0 - distance;
                    entity.func_70634_a(entityX + pushX * pushStrength, entity.func_226278_cu_(), entityZ + pushZ * pushStrength);
                    // After the teleport it also gets an outward velocity of 2.0 and 0.2 up, then
                    // a 10-tick effect at amplifier 2.
                    entity.func_70024_g(pushX * 2.0, 0.2, pushZ * 2.0);
                    if (entity instanceof LivingEntity) entity.func_195064_c(new EffectInstance(Effects.field_76421_d, 10, 2));
                }
            }
        }
    }
}
