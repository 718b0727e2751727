/*
 * Lets a player open a screen by sending OpenMinionAiScreenPacket to their client. checkConditions
 * only passes for a player with a SummonedPlayerEntity nearby that passes func_152114_e(user).
 * perform hands off to openModeMenu, which runs its own search with a different box and test
 * before sending the packet. The wheel label is a fixed text from getSelectionTitle, and
 * getTranslatedName forwards to it.
 */
package com.braririx.rotp_d4c.stand.action;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandAction;
import com.github.standobyte.jojo.power.IPower;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.braririx.rotp_d4c.entity.SummonedPlayerEntity;
import com.braririx.rotp_d4c.network.PacketHandler;
import com.braririx.rotp_d4c.network.basic.OpenMinionAiScreenPacket;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;

/**
 * 分身行为选择动作
 * 打开分身行为选择界面
 */
public class ModeSelectAction extends StandAction {
    
    public ModeSelectAction(StandAction.Builder builder) {
        super(builder);
    }
    
    @Override
    public ActionConditionResult checkConditions(LivingEntity user, IStandPower power, ActionTarget target) {
        // 检查是否为玩家
        if (!(user instanceof PlayerEntity)) {
            // Non-player users get a plain negative result with no message.
            return ActionConditionResult.NEGATIVE;
        }
        
        // 检查是否有我们的分身
        SummonedPlayerEntity stand = null;
        // Looks in the user's bounding box grown by 64 blocks. The first SummonedPlayerEntity for which
        // func_152114_e(user) is true counts.
        for (SummonedPlayerEntity s : user.field_70170_p.func_217357_a(SummonedPlayerEntity.class, user.func_174813_aQ().func_186662_g(64.0))) {
            if (s.func_152114_e(user)) {
                stand = s;
                break;
            }
        }
        
        if (stand == null) {
            // The negative result carries a literal message rather than a translation key, so it
            // shows the same text in every language.
            return ActionConditionResult.createNegative(new StringTextComponent("没有找到分身"));
        }
        
        return ActionConditionResult.POSITIVE;
    }
    
    @Override
    protected void perform(World world, LivingEntity user, IStandPower power, ActionTarget target) {
        openModeMenu(world, user, power, target);
    }
    
    protected void openModeMenu(World world, LivingEntity user, IStandPower power, ActionTarget target) {
        // Nothing happens unless world.field_72995_K is false and the user is a PlayerEntity.
        if (!world.field_72995_K && user instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) user;
            
            // 查找我们的分身
            AxisAlignedBB searchBox = new AxisAlignedBB(
                    player.func_226277_ct_() - 100, player.func_226278_cu_() - 100, player.func_226281_cx_() - 100,
                    player.func_226277_ct_() + 100, player.func_226278_cu_() + 100, player.func_226281_cx_() + 100);
            
            // A stand is kept only if its func_184753_b() is non-null and equals the player's
            // func_110124_au(). Testing for null first keeps equals from being called on a null
            // value.
            List<SummonedPlayerEntity> stands = world.func_217357_a(SummonedPlayerEntity.class, searchBox)
                    .stream()
                    .filter(stand -> stand.func_184753_b() != null && stand.func_184753_b().equals(player.func_110124_au()))
                    .collect(Collectors.toList());
            
            if (stands.isEmpty()) {
                // With no match the player gets a chat message and no packet is sent.
                player.func_145747_a(new StringTextComponent("§c没有找到分身！"), player.func_110124_au());
                return;
            }
            
            // 打开界面
            if (player instanceof ServerPlayerEntity) {
                // The packet is built with no arguments, so it carries nothing about the stands
                // just found. Only a ServerPlayerEntity can be sent it.
                PacketHandler.sendToPlayer(
                    new OpenMinionAiScreenPacket(), 
                    (ServerPlayerEntity) player);
            }
        }
    }
    
    private String getModeName(int mode) {
        switch (mode) {
            case 0: return "远程攻击模式";
            case 1: return "近战攻击模式";
            case 2: return "原地等待模式";
            case 3: return "仅跟随不攻击模式";
            case 4: return "替身攻击模式";
            case 5: return "智能战斗模式";
            default: return "未知模式";
        }
    }
    
    /**
     * 获取动作名称（用于轮盘显示）
     */
    public IFormattableTextComponent getSelectionTitle(IStandPower power, String baseName) {
        // Returns the same fixed title whatever power and baseName are passed.
        return new StringTextComponent("分身行为选择");
    }
    
    @Override
    public IFormattableTextComponent getTranslatedName(IStandPower power, String key) {
        // The translation key is ignored, so the wheel always shows the fixed title from
        // getSelectionTitle.
        return getSelectionTitle(power, key);
    }
}
