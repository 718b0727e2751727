/*
 * Shows server-side sound and particle cues that point a player toward an escape coordinate.
 * spawnBlastEffect plays a sound at the player and turns the vector to the escape point into a
 * unit direction. It then schedules 60 runs of spawnBlastParticles, each of which draws a 6-block
 * particle line along that direction from one block above the player, plus a burst at the line's
 * end. spawnTrailParticles works on its own: it scatters 20 particles in a fan around the player
 * that faces the escape point on the horizontal plane only.
 */
package com.braririx.rotp_d4c.corpsefinder;

import com.braririx.rotp_d4c.registry.SoundRegistry;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;

/**
 * 爆炸痕迹效果管理类
 * 负责处理逃脱痕迹的生成和视觉特效
 */
public class TrailEffects {
    
    /**
     * 在玩家逃脱时生成爆炸痕迹效果
     * @param player 玩家实体（必须是ServerPlayerEntity）
     * @param escapeX 逃脱点X座标
     * @param escapeY 逃脱点Y座标
     * @param escapeZ 逃脱点Z座标
     */
    public static void spawnBlastEffect(ServerPlayerEntity player, int escapeX, int escapeY, int escapeZ) {
        // When the player's world is not a ServerWorld, neither the sound nor any particles are
        // produced.
        if (!(player.field_70170_p instanceof ServerWorld)) return;
        
        ServerWorld world = (ServerWorld) player.field_70170_p;
        Vector3d playerPos = player.func_213303_ch();
        
        // 播放 corpse_finder_guide 音效给玩家
        world.func_184133_a(null, player.func_233580_cy_(), SoundRegistry.corpseFinderGuide.get(), SoundCategory.PLAYERS, 1.0f, 1.0f);
        
        // 计算指向逃脱点的方向（包含Y轴）
        double dx = escapeX - playerPos.field_72450_a;
        double dy = escapeY - playerPos.field_72448_b;  // 添加Y轴计算
        double dz = escapeZ - playerPos.field_72449_c;
        // Example: with the player at (0, 64, 0) and the escape point at (3, 68, 0), dx=3, dy=4,
        // distance=5 and the direction is (0.6, 0.8, 0).
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);  // 三维距离
        // Normalizing makes the drawn trail 6 blocks long, however far away the escape point
        // really is.
        double dirX = dx / distance;
        double dirY = dy / distance;  // 标准化Y分量
        double dirZ = dz / distance;
        
        // 创建爆炸痕迹效果（带时间延迟）
        for (int i = 0; i < 60; i++) {
            // There are 60 batches, each waiting on its own thread for index x 50 ms, so the
            // last fires about 2.95 s after the first. Each batch is then handed to the server
            // thread. All of them use the starting position, so the trail does not follow the
            // player.
            final int particleIndex = i;
            // 创建延迟任务，分批次发送粒子
            
            // 使用 Java 线程延迟
            new Thread(() -> {
                try {
                    // 每批粒子依次延迟 50 毫秒
                    Thread.sleep(particleIndex * 50);
                    
                    world.func_73046_m().execute(() ->
                            spawnBlastParticles(world, playerPos, dirX, dirY, dirZ));
                } catch (InterruptedException e) {
                    // If a sleep is interrupted, that batch is skipped and the interrupt flag is
                    // set again on its thread.
                    Thread.currentThread().interrupt();
                }
            }).start();
        }
    }
    
    /**
     * 生成爆炸粒子效果
     */
    private static void spawnBlastParticles(ServerWorld world, Vector3d playerPos, double dirX, double dirY, double dirZ) {
        // 爆炸痕迹：从玩家位置开始沿逃脱方向爆炸扩散（向上抬高1格）
        double blastRange = 6.0;  // 6格距离
        int blastSteps = 12;       // 分12步
        
        // 沿方向创建爆炸痕迹（三维空间）
        for (int i = 0; i <= blastSteps; i++) {
            // i runs from 0 to 12 inclusive, so there are 13 points 0.5 blocks apart. Example: i=3
            // gives a ratio of 0.25, which is 1.5 blocks along the direction, and i=12 lands on
            // the end point.
            double distanceRatio = i / (double) blastSteps;

            double trailX = playerPos.field_72450_a + dirX * blastRange * distanceRatio;
            double trailY = playerPos.field_72448_b + 1 + dirY * blastRange * distanceRatio;
            double trailZ = playerPos.field_72449_c + dirZ * blastRange * distanceRatio;
            
            // 爆炸核心粒子
            world.func_195598_a(ParticleTypes.field_239811_B_,
                    trailX, trailY, trailZ,
                    2, 0.1, 0.1, 0.1, 0.02);
        }
        
        // 在逃脱点创建更大的爆炸效果（向上抬高1格）
        double endX = playerPos.field_72450_a + dirX * blastRange;
        // Uses the same formula as the loop's last step, so the burst sits on the trail's final
        // point.
        double endY = playerPos.field_72448_b + 1 + dirY * blastRange;
        double endZ = playerPos.field_72449_c + dirZ * blastRange;
        
        // 逃脱点爆炸粒子效果
        for (int i = 0; i < 8; i++) {
            // Places eight points 45 degrees apart on a 0.3-block circle around the end point,
            // level with it because offsetY is 0.
            double angle = (i / 8.0) * 2 * Math.PI;
            double offsetX = Math.cos(angle) * 0.3;
            double offsetY = 0;
            double offsetZ = Math.sin(angle) * 0.3;
            
            // 爆炸冲击波
            world.func_195598_a(ParticleTypes.field_197631_x,
                    endX + offsetX, endY + offsetY, endZ + offsetZ,
                    1, 0.05, 0.05, 0.05, 0.01);
        }
        
        // 中心爆炸闪光
        world.func_195598_a(ParticleTypes.field_197631_x,
                endX, endY, endZ,
                3, 0.1, 0.1, 0.1, 0.02);
    }
    
    /**
     * 在玩家周围生成额外的闪烁粒子效果
     */
    public static void spawnTrailParticles(ServerPlayerEntity player, int escapeX, int escapeZ) {
        // Only X and Z are used, so this fan ignores height differences, unlike spawnBlastEffect.
        if (!(player.field_70170_p instanceof ServerWorld)) return;
        
        ServerWorld world = (ServerWorld) player.field_70170_p;
        Vector3d playerPos = player.func_213303_ch();
        
        // 计算朝向逃脱点的方向
        double dx = escapeX - playerPos.field_72450_a;
        double dz = escapeZ - playerPos.field_72449_c;
        // atan2(dz, dx) gives the heading in radians in the XZ plane, which matches the cos and
        // sin use below.
        double angle = Math.atan2(dz, dx);
        
        // 在朝向逃脱点的方向生成闪烁效果
        for (int i = 0; i < 20; i++) {
            // Each particle turns up to ±0.25 rad (about ±14 degrees) from the heading and lands
            // 1.5 to 2 blocks out. Its height varies by ±0.25 around one block above the player.
            double particleAngle = angle + (Math.random() - 0.5) * 0.5;
            double distance = 1.5 + Math.random() * 0.5;
            double offsetX = Math.cos(particleAngle) * distance;
            double offsetZ = Math.sin(particleAngle) * distance;
            
            world.func_195598_a(ParticleTypes.field_197599_J,
                    playerPos.field_72450_a + offsetX, playerPos.field_72448_b + 1 + (Math.random() - 0.5) * 0.5, playerPos.field_72449_c + offsetZ,
                    1, 0, 0, 0, 0.1);
        }
    }
}
