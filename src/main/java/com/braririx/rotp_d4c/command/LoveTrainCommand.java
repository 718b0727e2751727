/*
 * Registers an operator command that starts or stops the love train evolution effect on a player
 * by sending a flag packet. Brigadier parses an action word and an optional single player, and
 * with no player the executing player is the target. Each handler builds a PlayerFlagPacket from
 * the target's UUID, with true for start and false for stop, sends it to the target and every
 * client tracking it, then reports back to the sender.
 */
package com.braririx.rotp_d4c.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.braririx.rotp_d4c.network.PacketHandler;
import com.braririx.rotp_d4c.network.basic.PlayerFlagPacket;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * 爱之列车进化特效命令
 * 
 * 命令格式：
 * /lovetrainevolution start [玩家] - 开始播放爱之列车进化特效(无目标时对自己使用)
 * /lovetrainevolution stop [玩家] - 停止播放爱之列车进化特效
 */
public class LoveTrainCommand {

    /**
     * 注册爱之列车命令
     */
    public static void registerLoveTrainCommand(CommandDispatcher<CommandSource> dispatcher) {
        // Needs permission level 2; the action node runs on its own for self-use, and the nested
        // player node takes over when a name or selector follows the action.
        dispatcher.register(Commands.func_197057_a("lovetrainevolution")
                .requires(source -> source.func_197034_c(2))
                // /lovetrainevolution start|stop [玩家]
                .then(Commands.func_197056_a("action", StringArgumentType.string())
                        .suggests((context, builder) -> {
                            // These are only tab-completion hints; the argument is a free string,
                            // so any word parses and is only checked inside the handlers.
                            builder.suggest("start");
                            builder.suggest("stop");
                            return builder.buildFuture();
                        })
                        // /lovetrainevolution start|stop (无目标时对自己使用)
                        .executes(LoveTrainCommand::executeLoveTrainSelf)
                        // /lovetrainevolution start|stop 玩家
                        .then(Commands.func_197056_a("player", EntityArgument.func_197096_c())
                                .executes(LoveTrainCommand::executeLoveTrainPlayer)))
        );
    }

    /**
     * 执行对自己的操作（无目标时）
     */
    private static int executeLoveTrainSelf(CommandContext<CommandSource> context) throws CommandSyntaxException {
        CommandSource source = context.getSource();
        // Throws a CommandSyntaxException when the source is not a player, such as the server
        // console, so nothing is sent in that case.
        PlayerEntity player = source.func_197035_h();
        String action = StringArgumentType.getString(context, "action");
        
        // Only the exact lowercase words start and stop act; any other word sends no packet and no
        // message, yet the command still returns 1.
        if ("start".equals(action)) {
            // 发送数据包给自己
            PacketHandler.sendToTrackingAndSelf(new PlayerFlagPacket(player.func_110124_au(), true), player);
            
            // 发送成功消息
            source.func_197030_a(
                new StringTextComponent("已为玩家 " + player.func_145748_c_().getString() + " 开始播放爱之列车进化特效！")
                    .func_240699_a_(TextFormatting.GREEN),
                true
            );
        } else if ("stop".equals(action)) {
            // 发送数据包给自己
            PacketHandler.sendToTrackingAndSelf(new PlayerFlagPacket(player.func_110124_au(), false), player);
            
            // 发送成功消息
            source.func_197030_a(
                new StringTextComponent("已为玩家 " + player.func_145748_c_().getString() + " 停止播放爱之列车进化特效！")
                    .func_240699_a_(TextFormatting.GREEN),
                true
            );
        }

        return 1;
    }

    /**
     * 执行对指定玩家的操作
     */
    private static int executeLoveTrainPlayer(CommandContext<CommandSource> context) throws CommandSyntaxException {
        CommandSource source = context.getSource();
        // Uses the single-player selector, so a selector that matches no player makes this throw
        // before any packet is built.
        PlayerEntity targetPlayer = EntityArgument.func_197089_d(context, "player");
        String action = StringArgumentType.getString(context, "action");
        
        // Same rule as the self branch: start sends true and stop sends false, both keyed by the
        // target's UUID, and the feedback names the target by display name.
        if ("start".equals(action)) {
            // 发送数据包
            PacketHandler.sendToTrackingAndSelf(new PlayerFlagPacket(targetPlayer.func_110124_au(), true), targetPlayer);
            
            // 发送成功消息
            source.func_197030_a(
                new StringTextComponent("已为玩家 " + targetPlayer.func_145748_c_().getString() + " 开始播放爱之列车进化特效！")
                    .func_240699_a_(TextFormatting.GREEN),
                true
            );
        } else if ("stop".equals(action)) {
            // 发送数据包
            PacketHandler.sendToTrackingAndSelf(new PlayerFlagPacket(targetPlayer.func_110124_au(), false), targetPlayer);
            
            // 发送成功消息
            source.func_197030_a(
                new StringTextComponent("已为玩家 " + targetPlayer.func_145748_c_().getString() + " 停止播放爱之列车进化特效！")
                    .func_240699_a_(TextFormatting.GREEN),
                true
            );
        }

        // Returns 1 whatever the action was, so a caller reading the result cannot tell an ignored
        // word from a sent packet.
        return 1;
    }
}
