/*
 * Registers an admin /corpseadmin command with teleport, info and reset subcommands, which read or
 * clear a target position kept in the executing player's persistent data. The data sits in a
 * compound under CORPSE_KEY holding integer TargetPosX, TargetPosY and TargetPosZ values. Teleport
 * and info need the compound and all three keys, while reset removes the whole compound. Each
 * handler returns 1 on success and 0 after sending an error message to the source.
 */
package com.braririx.rotp_d4c.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;

/**
 * 管理员专用命令：传送到玩家的遗体寻找目标位置
 * 仅限OP使用
 */
public class CorpseFinderCommand {

    /**
     * This is the key in the player's persistent data; the three coordinate keys below are looked
     * up inside the compound stored here.
     */
    private static final String CORPSE_KEY = "CorpseFinder";
    private static final String TARGET_POS_X = "TargetPosX";
    private static final String TARGET_POS_Y = "TargetPosY";
    private static final String TARGET_POS_Z = "TargetPosZ";

    /**
     * 注册命令
     */
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        // Permission level 2 is required on the root literal, so all three subcommands inherit it.
        dispatcher.register(Commands.func_197057_a("corpseadmin")
                // 需要OP权限（权限等级2）
                .requires(source -> source.func_197034_c(2))
                .then(Commands.func_197057_a("teleport")
                        .executes(CorpseFinderCommand::teleportToCorpse))
                .then(Commands.func_197057_a("info")
                        .executes(CorpseFinderCommand::showCorpseInfo))
                .then(Commands.func_197057_a("reset")
                        .executes(CorpseFinderCommand::resetCorpseFinder))
        );
    }

    /**
     * 传送到遗体目标位置
     */
    private static int teleportToCorpse(CommandContext<CommandSource> context) throws CommandSyntaxException {
        // Acts on the player running the command; there is no argument to pick another player.
        ServerPlayerEntity player = context.getSource().func_197035_h();
        CompoundNBT playerPersistent = player.getPersistentData();

        // 检查玩家是否有活跃的遗体寻找目标
        if (!playerPersistent.func_74764_b(CORPSE_KEY)) {
            context.getSource().func_197021_a(
                new StringTextComponent("§c该玩家没有活跃的遗体寻找目标！请先使用Shift+C激活遗体寻找系统。")
            );
            return 0;
        }

        // 获取目标位置
        CompoundNBT corpseData = playerPersistent.func_74775_l(CORPSE_KEY);
        // A compound with any coordinate missing counts as having no target, even if the other two
        // are present.
        if (!corpseData.func_74764_b(TARGET_POS_X) || !corpseData.func_74764_b(TARGET_POS_Y) || !corpseData.func_74764_b(TARGET_POS_Z)) {
            context.getSource().func_197021_a(
                new StringTextComponent("§c没有找到有效的遗体目标位置！")
            );
            return 0;
        }

        int targetX = corpseData.func_74762_e(TARGET_POS_X);
        int targetY = corpseData.func_74762_e(TARGET_POS_Y);
        int targetZ = corpseData.func_74762_e(TARGET_POS_Z);
        
        // 传送玩家
        BlockPos teleportPos = new BlockPos(targetX, targetY + 1, targetZ);
        // The player lands one block above the stored Y, at the block's integer corner; a target
        // of (10, 64, -5) puts them at (10.0, 65.0, -5.0). The player's own current rotation
        // values are passed through unchanged.
        player.func_200619_a(
            player.func_71121_q(),
            teleportPos.func_177958_n(),
            teleportPos.func_177956_o(),
            teleportPos.func_177952_p(),
            player.field_70177_z,
            player.field_70125_A
        );
        
        // The message reports the stored target, not the raised landing point.
        context.getSource().func_197030_a(
            new StringTextComponent(String.format("§a已传送到遗体位置：§f(%d, %d, %d)", targetX, targetY, targetZ)),
            true
        );
        
        return 1;
    }

    /**
     * 显示遗体信息
     */
    private static int showCorpseInfo(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        CompoundNBT playerPersistent = player.getPersistentData();

        // 检查玩家是否有活跃的遗体寻找目标
        if (!playerPersistent.func_74764_b(CORPSE_KEY)) {
            context.getSource().func_197021_a(
                new StringTextComponent("§c该玩家没有活跃的遗体寻找目标！")
            );
            return 0;
        }

        // 获取目标位置信息
        CompoundNBT corpseData = playerPersistent.func_74775_l(CORPSE_KEY);
        if (!corpseData.func_74764_b(TARGET_POS_X) || !corpseData.func_74764_b(TARGET_POS_Y) || !corpseData.func_74764_b(TARGET_POS_Z)) {
            context.getSource().func_197021_a(
                new StringTextComponent("§c没有找到有效的遗体目标位置！")
            );
            return 0;
        }

        int targetX = corpseData.func_74762_e(TARGET_POS_X);
        int targetY = corpseData.func_74762_e(TARGET_POS_Y);
        int targetZ = corpseData.func_74762_e(TARGET_POS_Z);

        // 计算距离
        double distance = Math.sqrt(
            Math.pow(targetX - player.func_226277_ct_(), 2) +
            Math.pow(targetY - player.func_226278_cu_(), 2) +
            Math.pow(targetZ - player.func_226281_cx_(), 2)
        );
        
        // Distance is the straight-line length from the player's position to the stored
        // coordinates, without the +1 that teleport adds. A player at (0, 64, 0) with target (3,
        // 68, 0) sees sqrt(9 + 16) = 5.0.
        context.getSource().func_197030_a(
            new StringTextComponent(String.format(
                "§6遗体目标信息：\n§a位置：§f(%d, %d, %d)\n§b距离：§f%.1f格",
                targetX, targetY, targetZ, distance
            )),
            false
        );
        
        return 1;
    }

    /**
     * 重置遗体寻找系统
     */
    private static int resetCorpseFinder(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        CompoundNBT playerPersistent = player.getPersistentData();

        // Reset removes the entire CorpseFinder compound, not just the coordinates, and returns 0
        // with an error when nothing is stored.
        if (playerPersistent.func_74764_b(CORPSE_KEY)) {
            playerPersistent.func_82580_o(CORPSE_KEY);
            context.getSource().func_197030_a(
                new StringTextComponent("§a已重置该玩家的遗体寻找系统！"),
                true
            );
            return 1;
        } else {
            context.getSource().func_197021_a(
                new StringTextComponent("§c该玩家没有需要重置的遗体寻找数据！")
            );
            return 0;
        }
    }
}
