/*
 * Tracks client-side particle markers above trapped chests and scans for trapped chests that hold
 * any of nine listed items. addMarker spawns one particle 35 blocks above a block position and
 * records it along with its spawn time. removeMarker cancels a marker's particle, pruneExpired
 * drops entries whose particle fails func_187113_k, and clearAll cancels and forgets every marker.
 * The two concurrent maps share the same position keys and gain or lose entries together.
 * hasNearbyTargetChest is a separate, stateless scan of the world's tile entities.
 */
package com.braririx.rotp_d4c.corpsefinder;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.braririx.rotp_d4c.particle.TrackedParticle;
import com.braririx.rotp_d4c.registry.ItemRegistry;
import com.braririx.rotp_d4c.registry.ParticleRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TrappedChestTileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 陷阱箱标记管理类
 * 负责在客户端生成和管理陷阱箱的粒子标记
 */

@OnlyIn(Dist.CLIENT)
public class TrappedChestMarkers {

    // 存储活跃的标记：座标 -> TrackedParticle
    private static final Map<BlockPos, TrackedParticle> markers = new ConcurrentHashMap<>();

    // 标记的生成时间：座标 -> 生成时间戳
    private static final Map<BlockPos, Long> timestamps = new ConcurrentHashMap<>();

    // 标记超时时间（毫秒）- 5秒
    private static final long TIMEOUT_MS = 5000;

    // 目标物品列表
    private static final List<Item> TARGET_ITEMS = Arrays.asList(
            ItemRegistry.saintCorpseHeart.get(),
            ItemRegistry.saintCorpseRightArm.get(),
            ItemRegistry.saintCorpseEyes.get(),
            ItemRegistry.saintCorpseEars.get(),
            ItemRegistry.saintCorpseLegs.get(),
            ItemRegistry.saintCorpseThorax.get(),
            ItemRegistry.saintCorpseHead.get(),
            ItemRegistry.saintCorpseSpine.get(),
            ItemRegistry.saintCorpseLeftArm.get()
    );

    /**
     * 添加标记
     * @param world 世界
     * @param pos 陷阱箱座标
     */
    public static void addMarker(World world, BlockPos pos) {
        // Worlds that are not a ClientWorld are ignored, so no particle is spawned and nothing is
        // recorded.
        if (!(world instanceof ClientWorld)) return;

        ClientWorld clientWorld = (ClientWorld) world;

        // 检查是否已存在标记
        if (markers.containsKey(pos)) return;

        // 计算粒子位置（方块中心 + 35格高）
        double x = pos.func_177958_n() + 0.5;
        // Example: a chest at (10, 64, -3) gets its marker at (10.5, 99.0, -2.5).
        double y = pos.func_177956_o() + 35.0;
        double z = pos.func_177952_p() + 0.5;

        // 生成粒子并获取 TrackedParticle 引用
        TrackedParticle particle = (TrackedParticle) Minecraft.func_71410_x().field_71452_i.func_199280_a(
                ParticleRegistry.devilSky.get(),
                x, y, z,
                0, 0, 0
        );

        // A null result records nothing, so a later addMarker for the same position will try
        // again.
        if (particle != null) {
            markers.put(pos, particle);
            // The spawn time is wall-clock milliseconds, and it is written only together with the
            // markers entry.
            timestamps.put(pos, System.currentTimeMillis());
        }
    }

    /**
     * 检查附近是否有目标陷阱箱（水平50格内，向下25格至向上50格，检测目标物品）
     * @param world 世界
     * @param centerPos 中心点座标
     * @return 是否发现目标陷阱箱
     */
    public static boolean hasNearbyTargetChest(World world, BlockPos centerPos) {
        // One mutable position is reused for the whole scan instead of creating one per block.
        BlockPos.Mutable pos = new BlockPos.Mutable();

        // Covers 101 x 76 x 101 = 775,276 positions, skips those with Y outside 0 to 255, and
        // returns at the first trapped chest that holds a listed item.
        for (int x = -50; x <= 50; x++) {
            for (int y = -25; y <= 50; y++) {
                for (int z = -50; z <= 50; z++) {
                    pos.func_181079_c(centerPos.func_177958_n() + x, centerPos.func_177956_o() + y, centerPos.func_177952_p() + z);

                    // 检查 Y 坐标是否在有效范围内
                    if (pos.func_177956_o() < 0 || pos.func_177956_o() > 255) continue;

                    // 然后检查物品
                    TileEntity tile = world.func_175625_s(pos);
                    if (tile instanceof TrappedChestTileEntity) {
                        TrappedChestTileEntity chest = (TrappedChestTileEntity) tile;

                        // 遍历容器内的物品，判断是否为目标物品
                        for (int i = 0; i < chest.func_70302_i_(); i++) {
                            ItemStack stack = chest.func_70301_a(i);
                            // Every slot is read in order. Empty stacks are skipped before their
                            // item is compared against the list.
                            if (!stack.func_190926_b() && isTargetItem(stack.func_77973_b())) {
                                return true;  // 找到目标物品，立即返回
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * 检查物品是否为目标物品
     */
    private static boolean isTargetItem(Item item) {
        // List.contains checks the nine items one by one. They were read from the registry once,
        // when the class was initialized.
        return TARGET_ITEMS.contains(item);
    }

    /**
     * 删除标记
     */
    public static void removeMarker(BlockPos pos) {
        TrackedParticle particle = markers.get(pos);
        if (particle != null) {
            // The particle is cancelled before both entries are dropped. A position with no marker
            // is a no-op.
            particle.cancel();
            markers.remove(pos);
            timestamps.remove(pos);
        }
    }

    /**
     * 移除粒子已死亡的标记
     * @param world 世界
     */
    public static void pruneExpired(World world) {
        if (!(world instanceof ClientWorld)) return;

        // Dead particles are dropped without calling cancel(), since they are no longer alive. The
        // timestamp entry goes with them.
        Iterator<Map.Entry<BlockPos, TrackedParticle>> iterator = markers.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<BlockPos, TrackedParticle> entry = iterator.next();
            BlockPos pos = entry.getKey();
            TrackedParticle particle = entry.getValue();

            // 检查粒子是否已死亡
            if (particle == null || !particle.func_187113_k()) {
                // 粒子已死亡，移除记录
                iterator.remove();
                // Removing the timestamp keeps both maps keyed by the same positions.
                timestamps.remove(pos);
            }
        }
    }

    /**
     * 清除所有标记
     */
    public static void clearAll() {
        // Every recorded particle is cancelled first, then both maps are emptied.
        for (TrackedParticle particle : markers.values()) {
            if (particle != null) {
                particle.cancel();
            }
        }
        markers.clear();
        timestamps.clear();
    }

    /**
     * 获取活跃标记数量
     */
    public static int getMarkerCount() {
        // Includes markers whose particle has died since the last pruneExpired.
        return markers.size();
    }

    /**
     * 检查指定座标是否已有标记
     */
    public static boolean hasMarker(BlockPos pos) {
        // A position whose particle has died still reports true until pruneExpired removes it, and
        // until then addMarker will not spawn a new one there.
        return markers.containsKey(pos);
    }
}
