package com.braririx.rotp_d4c.corpsefinder;

import com.braririx.rotp_d4c.registry.ParticleRegistry;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/**
 * 粒子效果生成器
 * 负责在实体周围生成金色光柱粒子环
 */
public class ParticleSpawner {

    /**
     * 在实体周围生成金色光柱粒子环
     * @param entity 中心实体
     * @param radius 圆环半径
     * @param particleCount 圆环上的粒子组数量
     * @param pillarHeight 每组纵向粒子个数
     */
    public static void spawnEntityRing(Entity entity, double radius, int particleCount, int pillarHeight) {
        // Particles are added only on the client world. On the server this returns without effect.
        if (!entity.field_70170_p.field_72995_K) return;

        // The ring is centred on the entity's position, starting at its feet height.
        double centerX = entity.func_226277_ct_();
        double centerY = entity.func_226278_cu_();
        double centerZ = entity.func_226281_cx_();

        // 在圆环周围生成粒子组
        for (int i = 0; i < particleCount; i++) {
            // 计算角度
            double angle = 2.0 * Math.PI * i / particleCount;

            // 计算这一组粒子的XZ座标
            double groupX = centerX + Math.cos(angle) * radius;
            // Groups are evenly spaced around the circle. With particleCount 8 they sit 45° apart,
            // and with radius 2 the first group is at (centerX + 2, centerZ). With pillarHeight 4
            // each column has particles at 0, 0.5, 1.0 and 1.5 above the feet. A particleCount of
            // 0 or less spawns nothing.
            double groupZ = centerZ + Math.sin(angle) * radius;

            // 在这个位置沿Y轴方向生成粒子列
            for (int j = 0; j < pillarHeight; j++) {
                // 计算每个粒子的Y座标偏移（从0开始，每个粒子上升0.5格）
                double particleY = centerY + (j * 0.5);

                // 生成金色光柱粒子
                entity.field_70170_p.func_195594_a(
                        ParticleRegistry.goldenLightPillar.get(),
                        groupX, particleY, groupZ,
                        0.0D, 0.0D, 0.0D
                );
            }
        }
    }

    /**
     * 在世界中生成单个粒子
     * @param world 世界对象
     * @param x X座标
     * @param y Y座标
     * @param z Z座标
     */
    public static void spawnParticle(World world, double x, double y, double z) {
        // The velocity is zero, so the particle starts where it is placed.
        if (!world.field_72995_K) return;
        world.func_195594_a(ParticleRegistry.goldenLightPillar.get(), x, y, z, 0.0D, 0.0D, 0.0D);
    }

    /**
     * 生成短款金色光柱粒子
     * @param world 世界对象
     * @param x X座标
     * @param y Y座标
     * @param z Z座标
     */
    public static void spawnAltParticle(World world, double x, double y, double z) {
        if (!world.field_72995_K) return;
        world.func_195594_a(ParticleRegistry.shortGoldenLightPillar.get(), x, y, z, 0.0D, 0.0D, 0.0D);
    }

    /**
     * 在世界中生成粒子环
     * @param world 世界对象
     * @param centerX 中心X座标
     * @param centerY 中心Y座标
     * @param centerZ 中心Z座标
     * @param radius 圆形半径
     * @param particleCount 粒子数量
     */
    public static void spawnRing(World world, double centerX, double centerY, double centerZ,
                                 double radius, int particleCount) {
        // This uses the same even spacing as spawnEntityRing, but with one particle per point, all
        // at centerY.
        if (!world.field_72995_K) return;

        for (int i = 0; i < particleCount; i++) {
            // 计算圆环上每个粒子的角度
            double angle = 2.0 * Math.PI * i / particleCount;

            // 计算粒子在圆环上的座标
            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;
            double y = centerY;

            // 在该座标生成粒子
            world.func_195594_a(ParticleRegistry.goldenLightPillar.get(),
                    x, y, z,
                    0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * 生成短款金色光柱粒子环
     * @param world 世界对象
     * @param centerX 中心X座标
     * @param centerY 中心Y座标
     * @param centerZ 中心Z座标
     * @param radius 圆形半径
     * @param particleCount 粒子数量
     */
    public static void spawnAltRing(World world, double centerX, double centerY, double centerZ,
                                    double radius, int particleCount) {
        // This is identical to spawnRing except for the short pillar particle type.
        if (!world.field_72995_K) return;

        for (int i = 0; i < particleCount; i++) {
            // 计算圆环上每个粒子的角度
            double angle = 2.0 * Math.PI * i / particleCount;

            // 计算粒子在圆环上的座标
            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;
            double y = centerY;

            // 在该座标生成短款粒子
            world.func_195594_a(ParticleRegistry.shortGoldenLightPillar.get(),
                    x, y, z,
                    0.0D, 0.0D, 0.0D);
        }
    }
}
