/*
 * Places a portal block at the player's feet about a second after the stand action performs,
 * choosing the block from a per-player type string kept in a static map. On the server, and only
 * for player users, standPerform plays one sound at once, sends ToggleClientPacket to that player,
 * and starts a Timer. After 950 ms that Timer hands the block placement and a second sound to the
 * server thread. setPortalType and getPortalType write and read the map, and getPortalBlock turns
 * the stored string into one of the registered portal blocks; unknown strings and players who
 * never chose fall back to the parallel world portal. The action adds no conditions of its own.
 */
package com.braririx.rotp_d4c.action;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.entity.stand.StandPose;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.braririx.rotp_d4c.network.PacketHandler;
import com.braririx.rotp_d4c.network.basic.ToggleClientPacket;
import com.braririx.rotp_d4c.registry.BlockRegistry;
import com.braririx.rotp_d4c.registry.SoundRegistry;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.block.Block;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

public class ParallelWorldAction extends StandEntityAction {
    public static final StandPose FLANGTE_POSE = new StandPose("flangte");

    // 传送门类型配置: each player's choice, by UUID; a player who chose nothing gets "parallel_world"
    private static final Map<UUID, String> portalType = new ConcurrentHashMap<>();

    public ParallelWorldAction(Builder builder) {
        super(builder);
    }

    /**
     * 设置传送门类型
     *
     * @param type 传送门类型
     */
    public static void setPortalType(UUID player, String type) {
        // Static, so one player's setting applies to every instance in this JVM. Null must not be
        // set, because a switch on a null String throws NullPointerException in getPortalBlock.
        portalType.put(player, type);
    }

    /**
     * 获取当前传送门类型
     *
     * @return 传送门类型
     */
    public static String getPortalType(UUID player) {
        return portalType.getOrDefault(player, "parallel_world");
    }

    /**
     * 根据传送门类型获取对应的方块
     *
     * @return 传送门方块
     */
    private Block getPortalBlock(UUID player) {
        // Case labels match exactly and are case-sensitive; any string not listed, a misspelling
        // included, lands on default and gives the parallel world portal. Adding a portal type
        // needs a new case here.
        switch (getPortalType(player)) {
            case "nether":
                return BlockRegistry.NETHER_PORTAL.get();
            case "end":
                return BlockRegistry.END_PORTAL.get();
            case "overworld":
                return BlockRegistry.OVERWORLD_PORTAL.get();
            case "atum_portal":
                return BlockRegistry.ATUM_PORTAL.get();
            case "deep_dark_portal":
                return BlockRegistry.DEEP_DARK_PORTAL.get();
            case "lost_city_portal":
                return BlockRegistry.LOST_CITY_PORTAL.get();
            case "skylight_forest_portal":
                return BlockRegistry.SKYLIGHT_FOREST_PORTAL.get();
            case "twilight_forest_portal":
                return BlockRegistry.TWILIGHT_FOREST_PORTAL.get();
            case "parallel_world":
            default:
                return BlockRegistry.PARALLEL_WORLD_PORTAL.get();
        }
    }
    
    /**
     * Called from checkSpecificConditions; returns POSITIVE for any user, power and target, null
     * included.
     */
    protected ActionConditionResult checkUserConditions(LivingEntity user, IStandPower power, ActionTarget target) {
        // D4C动作可以随时使用
        return ActionConditionResult.POSITIVE;
    }
    
    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        // Everything below, the timer included, starts only on the server side.
        if (!world.field_72995_K) {
            LivingEntity user = userPower.getUser();
            // Non-player users get nothing: no sound, no packet and no portal.
            if (user instanceof PlayerEntity) {
                PlayerEntity player = (PlayerEntity) user;

                // 播放D4C传送门音效
                player.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                        SoundRegistry.d4cTraverseFang.get(),
                        SoundCategory.PLAYERS,
                        1.0F, 1.0F);
                
                // 发送包到客户端切换拳头透明状态
                if (player instanceof ServerPlayerEntity) {
                    // Sent before the delay, so the client receives it as the first sound starts
                    // and ahead of the portal placement.
                    PacketHandler.sendToPlayer(
                        new ToggleClientPacket(),
                        (ServerPlayerEntity) player
                    );
                }
                
                // 延迟生成传送门，等待音效播放
                Timer timer = new Timer();
                // Each use creates a new Timer with its own background thread; the task schedules
                // once and then cancels that timer so the thread ends.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer thread only waits: the world is changed on the server thread.
                        world.func_73046_m().execute(() -> {
                            // 在玩家所在位置生成传送门
                            Vector3d lookVec = player.func_70040_Z();
                            double portalX = player.func_226277_ct_() + lookVec.field_72450_a * 0;
                            double portalY = player.func_226278_cu_();
                            double portalZ = player.func_226281_cx_() + lookVec.field_72449_c * 0;
                        
                            // BlockPos floors the player's coordinates, so the portal goes into
                            // the block the player's feet occupy; for example, (10.7, 64.0, -3.2)
                            // gives (10, 64, -4).
                            BlockPos portalPos = new BlockPos(portalX, portalY, portalZ);
                        
                            // 根据配置生成对应的传送门
                            Block portalBlock = getPortalBlock(player.func_110124_au());
                            // The player's UUID is looked up when the task runs, so a portal type
                            // changed during the 950 ms delay is the one used. Flag 3 notifies
                            // neighbors and sends the change to clients, and whatever block was at
                            // that position is replaced.
                            world.func_180501_a(portalPos, portalBlock.func_176223_P(), 3);
                        
                            // 播放D4C传送音效
                            world.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                                    SoundRegistry.d4cTraverse.get(),
                                    SoundCategory.PLAYERS,
                                    1.0F, 1.0F);
                        });
                        
                        // Runs on the timer thread right after the work is queued, not after the
                        // placement has happened; cancelling ends this one-shot timer's thread.
                        timer.cancel();
                    }
                }, 950L); // 延迟950ms
            }
        }
    }
    
    /**
     * Delegates to checkUserConditions, so this hook adds no requirement of its own.
     */
    @Override
    protected ActionConditionResult checkSpecificConditions(LivingEntity user, IStandPower power, ActionTarget target) {
        return checkUserConditions(user, power, target);
    }
}
