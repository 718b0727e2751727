/*
 * Operator test command that gives or removes the sandstorm effect from EffectRegistry. give
 * applies it for 1200 ticks, or for a tick count from 1 to 72000 when a duration follows the
 * targets, and remove clears it. Each handler resolves either the executing player or a
 * multi-player selector, changes every target, sends a green or yellow summary, and returns how
 * many players were affected.
 */
package com.braririx.rotp_d4c.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import com.braririx.rotp_d4c.registry.EffectRegistry;

/**
 * 沙尘暴效果测试命令
 * 
 * 命令格式：
 * /sandstormtest give - 给自己添加沙尘暴效果(60秒)
 * /sandstormtest give <玩家> - 给指定玩家添加沙尘暴效果(60秒)
 * /sandstormtest give <玩家> <时间> - 给指定玩家添加指定时长的沙尘暴效果(单位:tick)
 * /sandstormtest remove - 移除自己的沙尘暴效果
 * /sandstormtest remove <玩家> - 移除指定玩家的沙尘暴效果
 */
public class SandstormCommand {

    /**
     * 注册沙尘暴测试命令
     */
    public static void registerSandstormCommand(CommandDispatcher<CommandSource> dispatcher) {
        // The duration node hangs under the targets node, so a duration can only be given together
        // with explicit targets and a self give always lasts 60 seconds. The range 1 to 72000 is
        // checked by the parser, so 0 or 72001 is rejected before any handler runs.
        dispatcher.register(Commands.func_197057_a("sandstormtest")
                .requires(source -> source.func_197034_c(2))
                // /sandstormtest give
                .then(Commands.func_197057_a("give")
                        // /sandstormtest give - 对自己使用
                        .executes(SandstormCommand::giveSandstormSelf)
                        // /sandstormtest give <玩家> - 对目标玩家使用（默认60秒）
                        .then(Commands.func_197056_a("targets", EntityArgument.func_197094_d())
                        .executes(SandstormCommand::giveSandstormTargets)
                        // /sandstormtest give <玩家> <时间> - 对目标玩家使用（指定时长，单位:tick）
                        .then(Commands.func_197056_a("duration", IntegerArgumentType.integer(1, 72000))
                        .executes(SandstormCommand::giveSandstormTimed))))
                // /sandstormtest remove
                .then(Commands.func_197057_a("remove")
                        // /sandstormtest remove - 对自己使用
                        .executes(SandstormCommand::removeSandstormSelf)
                        // /sandstormtest remove <玩家> - 对目标玩家使用
                        .then(Commands.func_197056_a("targets", EntityArgument.func_197094_d())
                        .executes(SandstormCommand::removeSandstormTargets)))
        );
    }

    /**
     * 给自己添加沙尘暴效果(60秒)
     * /sandstormtest give
     */
    private static int giveSandstormSelf(CommandContext<CommandSource> context) throws CommandSyntaxException {
        CommandSource source = context.getSource();
        // Throws when the source is not a player, so use from the console has to name targets.
        ServerPlayerEntity player = source.func_197035_h();
        
        // 添加沙尘暴效果，60秒 = 1200 ticks
        player.func_195064_c(new EffectInstance(EffectRegistry.SANDSTORM.get(), 1200, 0, false, true, true));
        
        source.func_197030_a(
            new StringTextComponent("已给自己添加沙尘暴效果 (60秒)")
                .func_240699_a_(TextFormatting.GREEN),
            true
        );
        
        return 1;
    }

    /**
     * 给目标玩家添加沙尘暴效果(60秒)
     * /sandstormtest give <玩家>
     */
    private static int giveSandstormTargets(CommandContext<CommandSource> context) throws CommandSyntaxException {
        CommandSource source = context.getSource();
        // Resolves the selector to players; when nothing matches, the getter throws, so the loop
        // below runs at least once.
        Collection<ServerPlayerEntity> targets = EntityArgument.func_197090_e(context, "targets");
        
        int count = 0;
        for (ServerPlayerEntity target : targets) {
            // 添加沙尘暴效果，60秒 = 1200 ticks
            target.func_195064_c(new EffectInstance(EffectRegistry.SANDSTORM.get(), 1200, 0, false, true, true));
            // count ends equal to the number of targets and drives both the choice of message and
            // the return value.
            count++;
        }
        
        // With exactly one target, the iterator's first element is that player, so its name is
        // shown instead of a count.
        if (count == 1) {
            source.func_197030_a(
                new StringTextComponent("已给 " + targets.iterator().next().func_200200_C_().getString() + " 添加沙尘暴效果 (60秒)")
                    .func_240699_a_(TextFormatting.GREEN),
                true
            );
        } else {
            source.func_197030_a(
                new StringTextComponent("已给 " + count + " 个玩家添加沙尘暴效果 (60秒)")
                    .func_240699_a_(TextFormatting.GREEN),
                true
            );
        }
        
        // The result is the number of players given the effect, e.g. a selector matching three
        // online players returns 3.
        return count;
    }

    /**
     * 给目标玩家添加指定时长的沙尘暴效果
     * /sandstormtest give <玩家> <时间>
     */
    private static int giveSandstormTimed(CommandContext<CommandSource> context) throws CommandSyntaxException {
        CommandSource source = context.getSource();
        Collection<ServerPlayerEntity> targets = EntityArgument.func_197090_e(context, "targets");
        int duration = IntegerArgumentType.getInteger(context, "duration");
        
        int count = 0;
        for (ServerPlayerEntity target : targets) {
            // 添加沙尘暴效果，指定时长
            target.func_195064_c(new EffectInstance(EffectRegistry.SANDSTORM.get(), duration, 0, false, true, true));
            count++;
        }
        
        // 计算秒数显示
        int seconds = duration / 20;
        
        // The message shows duration / 20 rounded down, e.g. 100 ticks shows 5 seconds and 30
        // ticks shows 1, while the effect itself lasts the exact tick count.
        if (count == 1) {
            source.func_197030_a(
                new StringTextComponent("已给 " + targets.iterator().next().func_200200_C_().getString() + " 添加沙尘暴效果 (" + seconds + "秒)")
                    .func_240699_a_(TextFormatting.GREEN),
                true
            );
        } else {
            source.func_197030_a(
                new StringTextComponent("已给 " + count + " 个玩家添加沙尘暴效果 (" + seconds + "秒)")
                    .func_240699_a_(TextFormatting.GREEN),
                true
            );
        }
        
        return count;
    }

    /**
     * 移除自己的沙尘暴效果
     * /sandstormtest remove
     */
    private static int removeSandstormSelf(CommandContext<CommandSource> context) throws CommandSyntaxException {
        CommandSource source = context.getSource();
        ServerPlayerEntity player = source.func_197035_h();
        
        // 移除效果，返回是否确实移除了
        boolean hasEffect = player.func_195063_d(EffectRegistry.SANDSTORM.get());
        
        // The removal call returns true only if the player really had the effect, so an absent
        // effect gives the yellow notice and result 0 instead of an error.
        if (hasEffect) {
            source.func_197030_a(
                new StringTextComponent("已移除自己的沙尘暴效果")
                    .func_240699_a_(TextFormatting.GREEN),
                true
            );
        } else {
            source.func_197030_a(
                new StringTextComponent("你没有沙尘暴效果")
                    .func_240699_a_(TextFormatting.YELLOW),
                true
            );
        }
        
        return hasEffect ? 1 : 0;
    }

    /**
     * 移除目标玩家的沙尘暴效果
     * /sandstormtest remove <玩家>
     */
    private static int removeSandstormTargets(CommandContext<CommandSource> context) throws CommandSyntaxException {
        CommandSource source = context.getSource();
        Collection<ServerPlayerEntity> targets = EntityArgument.func_197090_e(context, "targets");
        
        int count = 0;
        // Holds the player whose effect was removed; it is read only when count is 1, which means
        // exactly one assignment happened, so it is never null there.
        ServerPlayerEntity lastRemoved = null;
        for (ServerPlayerEntity target : targets) {
            // 移除效果，成功则计数
            if (target.func_195063_d(EffectRegistry.SANDSTORM.get())) {
                lastRemoved = target;
                count++;
            }
        }
        
        if (count == 1) {
            source.func_197030_a(
                new StringTextComponent("已移除 " + lastRemoved.func_200200_C_().getString() + " 的沙尘暴效果")
                    .func_240699_a_(TextFormatting.GREEN),
                true
            );
        } else if (count > 1) {
            source.func_197030_a(
                new StringTextComponent("已移除 " + count + " 个玩家的沙尘暴效果")
                    .func_240699_a_(TextFormatting.GREEN),
                true
            );
        } else {
            // Reached when count is 0, which means players were found but none of them had the
            // effect.
            source.func_197030_a(
                new StringTextComponent("没有玩家拥有沙尘暴效果")
                    .func_240699_a_(TextFormatting.YELLOW),
                true
            );
        }
        
        // Returns the number of players actually cleared, not the number selected.
        return count;
    }
}
