/*
 * Keeps an in-memory, one-to-one pairing between a bleeder entity and a target entity. The pairing
 * is held as two concurrent maps keyed by UUID, and every method that changes them keeps each map
 * the inverse of the other. link and unlink change the pairing and send a PlayerTargetPacket to a
 * bleeder that is a ServerPlayerEntity, while linkSilently and removePartner change it without
 * sending anything. Lookups turn stored UUIDs back into entities through findEntity. Every 20
 * server ticks, onServerTick drops pairs whose entities are missing, fail func_70089_S, are in
 * different dimensions or are over 20 blocks apart.
 */
package com.braririx.rotp_d4c.corpsefinder;

import com.braririx.rotp_d4c.network.PacketHandler;
import com.braririx.rotp_d4c.network.basic.PlayerTargetPacket;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * 实体连接管理器
 * 管理 Corpse_Finder 功能选择的目标实体链接
 * 使用内存Map存储
 */
@Mod.EventBusSubscriber
public class EntityLinkManager {

    /** 最大连接距离（方块） */
    private static final double MAX_DISTANCE = 20.0;

    /** 正向映射：玩家 UUID -> 目标实体 UUID */
    private static final Map<UUID, UUID> partners = new ConcurrentHashMap<>();

    /** 反向映射：目标实体 UUID -> 玩家 UUID（用于快速查询被哪个玩家 link）*/
    private static final Map<UUID, UUID> reversePartners = new ConcurrentHashMap<>();

    /**
     * 链接两个实体（建立放血者-目标关系）
     */
    public static void link(LivingEntity bleeder, LivingEntity target) {
        // A null on either side leaves both maps untouched and sends nothing.
        if (bleeder == null || target == null) return;

        // Only UUIDs are stored, and each lookup resolves them back to entities through
        // findEntity.
        UUID bleederUUID = bleeder.func_110124_au();
        UUID targetUUID = target.func_110124_au();

        // 清理旧的链接
        unlink(bleeder);

        // 如果目标已经被其他人链接，先解除
        UUID oldBleederUUID = reversePartners.get(targetUUID);
        // A target has at most one bleeder. The previous bleeder's forward entry is dropped here
        // and its reverse entry is overwritten below, so both maps stay one-to-one. A previous
        // bleeder online in the target's world is told to clear the link.
        if (oldBleederUUID != null) {
            partners.remove(oldBleederUUID);
            LivingEntity oldBleeder = findEntity(target.field_70170_p, oldBleederUUID);
            if (oldBleeder instanceof ServerPlayerEntity) {
                // The one-argument PlayerTargetPacket is the same form that unlink and
                // onServerTick send to clear a link.
                PacketHandler.sendToPlayer(new PlayerTargetPacket(oldBleederUUID), (ServerPlayerEntity) oldBleeder);
            }
        }

        // 建立新的双向链接
        partners.put(bleederUUID, targetUUID);
        // This put overwrites the reverse entry that still pointed at the previous bleeder.
        // Example: A is linked to T, then B links T. A's forward entry is removed above, and
        // reverse T now maps to B.
        reversePartners.put(targetUUID, bleederUUID);

        // 如果是服务器端且玩家是 ServerPlayerEntity，同步到客户端
        if (bleeder instanceof ServerPlayerEntity) {
            // The bleeder gets its UUID, the target's func_145782_y value and a true flag. Because
            // unlink(bleeder) above already sent it a clearing packet, a player who relinks gets a
            // clear and then a link, in that order.
            PacketHandler.sendToPlayer(
                    new PlayerTargetPacket(bleederUUID, target.func_145782_y(), true),
                    (ServerPlayerEntity) bleeder
            );
        }
    }
    /**
     * 解除玩家的链接（双向清理）
     */
    public static void unlink(LivingEntity player) {
        if (player == null) return;

        UUID playerUUID = player.func_110124_au();
        // remove returns the old target UUID, which is needed to drop the matching reverse entry.
        // Null means there was no link.
        UUID partnerUUID = partners.remove(playerUUID);

        if (partnerUUID != null) {
            reversePartners.remove(partnerUUID);
        }

        // 如果是服务器端且玩家是 ServerPlayerEntity，同步解除到客户端
        if (player instanceof ServerPlayerEntity) {
            // This is sent even when the player had no link, so a player always gets the clearing
            // packet.
            PacketHandler.sendToPlayer(
                    new PlayerTargetPacket(playerUUID),
                    (ServerPlayerEntity) player
            );
        }
    }

    /**
     * 获取玩家的链接目标实体
     */
    public static LivingEntity getPartner(LivingEntity player) {
        if (player == null) return null;

        UUID playerUUID = player.func_110124_au();
        UUID partnerUUID = partners.get(playerUUID);

        if (partnerUUID == null) return null;

        // The target is searched only in the player's own world. A target elsewhere yields null,
        // but the map entry stays.
        return findEntity(player.field_70170_p, partnerUUID);
    }

    /**
     * 获取目标实体被哪个玩家链接
     */
    public static LivingEntity getLinkedBy(LivingEntity target) {
        if (target == null) return null;

        UUID targetUUID = target.func_110124_au();
        UUID bleederUUID = reversePartners.get(targetUUID);

        if (bleederUUID == null) return null;

        // As with getPartner, a bleeder outside the target's world resolves to null while the link
        // stays stored.
        return findEntity(target.field_70170_p, bleederUUID);
    }

    /**
     * 检查目标是否被链接
     */
    public static boolean isLinkedBy(LivingEntity target) {
        if (target == null) return false;
        // Reads only the reverse map, without checking that the bleeder still exists. Stale
        // entries are dropped by onServerTick.
        return reversePartners.containsKey(target.func_110124_au());
    }

    /**
     * 记录连接（不发送包）
     */
    public static void linkSilently(PlayerEntity player, LivingEntity target) {
        // Both arguments must be non-null, as they are dereferenced at once. The map updates match
        // link's, but no packet is sent, not even to a displaced previous bleeder.
        UUID playerUUID = player.func_110124_au();
        UUID targetUUID = target.func_110124_au();

        // 清理旧连接
        UUID oldPartnerUUID = partners.remove(playerUUID);
        if (oldPartnerUUID != null) {
            reversePartners.remove(oldPartnerUUID);
        }

        UUID oldPlayerUUID = reversePartners.get(targetUUID);
        if (oldPlayerUUID != null) {
            partners.remove(oldPlayerUUID);
        }

        // 建立新连接（不发送包）
        partners.put(playerUUID, targetUUID);
        reversePartners.put(targetUUID, playerUUID);
    }

    /**
     * 解除 link（不发送包）
     */
    public static void removePartner(PlayerEntity player) {
        // Works like unlink without the packet. player must be non-null.
        UUID playerUUID = player.func_110124_au();
        UUID partnerUUID = partners.remove(playerUUID);

        if (partnerUUID != null) {
            reversePartners.remove(partnerUUID);
        }
    }
    /**
     * 检查玩家是否有链接目标
     */
    public static boolean hasPartner(LivingEntity player) {
        if (player == null) return false;
        return partners.containsKey(player.func_110124_au());
    }

    /**
     * 在指定世界中查找实体
     */
    private static LivingEntity findEntity(World world, UUID uuid) {
        if (world == null || uuid == null) return null;

        if (world instanceof ServerWorld) {
            // On a server world, the world's own UUID lookup is used, and a result that is not a
            // LivingEntity becomes null.
            Entity entity = ((ServerWorld) world).func_217461_a(uuid);
            return entity instanceof LivingEntity ? (LivingEntity) entity : null;
        } else if (world instanceof ClientWorld) {
            // On a client world, each entity from func_217416_b is scanned in turn until a living
            // one with the UUID matches, so the cost grows with the entity count. Any other World
            // type returns null.
            for (Entity entity : ((ClientWorld) world).func_217416_b()) {
                if (entity instanceof LivingEntity && entity.func_110124_au().equals(uuid)) {
                    return (LivingEntity) entity;
                }
            }
        }
        return null;
    }

    /**
     * 定期检查链接，找不到实体、实体死亡、维度不同或超远时自动解除
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs at most once per server tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // 每秒检查一次
        if (server.func_71259_af() % 20 != 0) return;

        // Removing through the iterator of a ConcurrentHashMap entry set is allowed. Changes other
        // threads make during the walk may or may not be seen.
        Iterator<Map.Entry<UUID, UUID>> iterator = partners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, UUID> entry = iterator.next();
            UUID bleederUUID = entry.getKey();
            UUID targetUUID = entry.getValue();

            // 在所有维度中查找
            LivingEntity bleeder = null;
            LivingEntity target = null;

            // No world is stored with a link, so both UUIDs are searched across every server
            // world, stopping once both are found.
            for (ServerWorld world : server.func_212370_w()) {
                if (bleeder == null) bleeder = findEntity(world, bleederUUID);
                if (target == null) target = findEntity(world, targetUUID);
                if (bleeder != null && target != null) break;
            }

            boolean shouldRemove = false;

            // Checks run in order: missing entity, then func_70089_S, then dimension key, then
            // distance. Example: same dimension and 20.5 blocks apart is over MAX_DISTANCE and is
            // removed, while exactly 20.0 is kept because the test is strict.
            if (bleeder == null || target == null) {
                shouldRemove = true;
            } else if (!bleeder.func_70089_S() || !target.func_70089_S()) {
                shouldRemove = true;
            } else {
                // 检查维度是否相同
                if (!bleeder.field_70170_p.func_234923_W_().equals(target.field_70170_p.func_234923_W_())) {
                    shouldRemove = true;
                } else {
                    // 检查距离
                    double distance = bleeder.func_70032_d(target);
                    if (distance > MAX_DISTANCE) {
                        shouldRemove = true;
                    }
                }
            }

            if (shouldRemove) {
                iterator.remove();
                // Only this target's reverse entry is removed. An online player is told to clear
                // the link, as unlink does.
                reversePartners.remove(targetUUID);
                if (bleeder instanceof ServerPlayerEntity) {
                    PacketHandler.sendToPlayer(new PlayerTargetPacket(bleederUUID), (ServerPlayerEntity) bleeder);
                }
            }
        }
    }

    /**
     * 清空所有链接
     */
    public static void clearAll() {
        // No packets are sent here, unlike unlink.
        partners.clear();
        reversePartners.clear();
    }

    /**
     * 获取当前链接数量
     */
    public static int getLinkCount() {
        // Counts forward entries, which equals the number of pairs because the two maps stay
        // one-to-one.
        return partners.size();
    }
}
