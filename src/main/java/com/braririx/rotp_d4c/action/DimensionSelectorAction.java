/*
 * When the stand performs this action, the server sends an OpenScreenPacket to the stand's user,
 * but only if that user is a server player. The client side does nothing here, so the screen opens
 * only in answer to the server's packet.
 */
package com.braririx.rotp_d4c.action;

import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.braririx.rotp_d4c.network.PacketHandler;
import com.braririx.rotp_d4c.network.basic.OpenScreenPacket;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.World;

/**
 * 向使用者发送打开界面的数据包。
 */
public class DimensionSelectorAction extends StandEntityAction {
    /**
     * The builder is passed through unchanged; the class adds only the perform behaviour.
     */
    public DimensionSelectorAction(Builder builder) {
        super(builder);
    }

    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        // Server only. A user that is not a ServerPlayerEntity gets no packet.
        if (!world.field_72995_K) {
            // 服务器端：发送数据包到客户端
            LivingEntity user = userPower.getUser();
            if (user instanceof ServerPlayerEntity) {
                ServerPlayerEntity player = (ServerPlayerEntity) user;
                PacketHandler.sendToPlayer(new OpenScreenPacket(), player);
            }
        }
        // 客户端：不打开界面，等待服务器数据包
    }
}
