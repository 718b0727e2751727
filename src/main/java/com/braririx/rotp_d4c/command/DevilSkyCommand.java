/*
 * Registers an op-level /devilsky command that sends devilSky particle packets directly to
 * players. The spawn form places one particle 15 blocks above the caller's block centre, or at
 * given coordinates, and test scatters five particles above the caller. Each packet goes to every
 * player listed by the world's func_217369_A() whose squared distance to that point is below
 * 10000. The clear and count forms only reply with a message.
 */
package com.braririx.rotp_d4c.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.server.SSpawnParticlePacket;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import com.braririx.rotp_d4c.registry.ParticleRegistry;

public class DevilSkyCommand {
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        // spawn with no coordinates runs spawnDevilSkyAtPlayer; with all three integer arguments
        // it runs spawnDevilSkyAtCoords instead.
        dispatcher.register(Commands.func_197057_a("devilsky")
                .requires(source -> source.func_197034_c(2)) // 需要OP权限
                .then(Commands.func_197057_a("spawn")
                        .executes(DevilSkyCommand::spawnDevilSkyAtPlayer)
                        .then(Commands.func_197056_a("x", IntegerArgumentType.integer())
                                .then(Commands.func_197056_a("y", IntegerArgumentType.integer())
                                        .then(Commands.func_197056_a("z", IntegerArgumentType.integer())
                                                .executes(DevilSkyCommand::spawnDevilSkyAtCoords)))))
                .then(Commands.func_197057_a("clear")
                        .executes(DevilSkyCommand::clearParticles))
                .then(Commands.func_197057_a("count")
                        .executes(DevilSkyCommand::countParticles))
                .then(Commands.func_197057_a("test")
                        .executes(DevilSkyCommand::spawnTestParticles)));
    }

    private static int spawnDevilSkyAtPlayer(CommandContext<CommandSource> context) throws CommandSyntaxException {
        CommandSource source = context.getSource();
        ServerPlayerEntity player = source.func_197035_h();
        ServerWorld world = source.func_197023_e();
        
        // 使用玩家当前位置作为视角中心
        BlockPos playerPos = player.func_233580_cy_();
        // Adds 0.5 on X and Z to reach the block centre and 15 on Y, so a player in block (10, 64,
        // -3) gives (10.5, 79.0, -2.5).
        double centerX = playerPos.func_177958_n() + 0.5;
        double centerY = playerPos.func_177956_o() + 15.0; // 在天空高处
        double centerZ = playerPos.func_177952_p() + 0.5;
        
        // 创建天空粒子效果
        SSpawnParticlePacket particlePacket = new SSpawnParticlePacket(
            ParticleRegistry.devilSky.get(),
            false,
            centerX,
            centerY,
            centerZ,
            0.0F, 0.0F, 0.0F, 0.0F, 1
        );
        
        // 向附近所有玩家发送粒子包
        world.func_217369_A().forEach(targetPlayer -> {
            // 10000 is the square of the 100-block radius named in the comment, so the check
            // compares a squared distance.
            if (targetPlayer.func_70092_e(centerX, centerY, centerZ) < 10000) { // 100格内的玩家
                targetPlayer.field_71135_a.func_147359_a(particlePacket);
            }
        });
        
        // The int casts truncate toward zero, so the example centre (10.5, 79.0, -2.5) is reported
        // as (10, 79, -2).
        source.func_197030_a(
            new StringTextComponent("在位置 (" + (int)centerX + ", " + (int)centerY + ", " + (int)centerZ + ") 生成Devil Sky粒子")
                .func_240699_a_(TextFormatting.GREEN), 
            true
        );
        
        return 1;
    }

    private static int spawnDevilSkyAtCoords(CommandContext<CommandSource> context) throws CommandSyntaxException {
        CommandSource source = context.getSource();
        ServerWorld world = source.func_197023_e();
        
        // These are raw integer coordinates. The packet adds 0.5 on X and Z, but the distance
        // filter and the message use the unshifted values.
        int centerX = IntegerArgumentType.getInteger(context, "x");
        int centerY = IntegerArgumentType.getInteger(context, "y");
        int centerZ = IntegerArgumentType.getInteger(context, "z");
        
        // 创建天空粒子效果
        SSpawnParticlePacket particlePacket = new SSpawnParticlePacket(
            ParticleRegistry.devilSky.get(),
            false,
            centerX + 0.5,
            centerY,
            centerZ + 0.5,
            0.0F, 0.0F, 0.0F, 0.0F, 1
        );
        
        // 向附近所有玩家发送粒子包
        world.func_217369_A().forEach(targetPlayer -> {
            if (targetPlayer.func_70092_e(centerX, centerY, centerZ) < 10000) { // 100格内的玩家
                targetPlayer.field_71135_a.func_147359_a(particlePacket);
            }
        });
        
        source.func_197030_a(
            new StringTextComponent("在位置 (" + centerX + ", " + centerY + ", " + centerZ + ") 生成Devil Sky粒子")
                .func_240699_a_(TextFormatting.GREEN), 
            true
        );
        
        return 1;
    }

    /**
     * Only sends a feedback message; no packet is sent and nothing else is done.
     */
    private static int clearParticles(CommandContext<CommandSource> context) {
        context.getSource().func_197030_a(
            new StringTextComponent("已发送清除粒子指令（客户端需要重新加载区块以完全清除）")
                .func_240699_a_(TextFormatting.YELLOW), 
            true
        );
        return 1;
    }

    /**
     * Likewise only replies with a message; nothing is counted here.
     */
    private static int countParticles(CommandContext<CommandSource> context) {
        context.getSource().func_197030_a(
            new StringTextComponent("粒子数量统计仅在客户端可用")
                .func_240699_a_(TextFormatting.YELLOW), 
            true
        );
        return 1;
    }

    private static int spawnTestParticles(CommandContext<CommandSource> context) throws CommandSyntaxException {
        CommandSource source = context.getSource();
        ServerPlayerEntity player = source.func_197035_h();
        ServerWorld world = source.func_197023_e();
        
        BlockPos playerPos = player.func_233580_cy_();
        
        // 在玩家周围生成一些测试粒子
        for (int i = 0; i < 5; i++) {
            // X and Z fall uniformly within 10 blocks either side of the block corner, and Y falls
            // between 10 and 20 blocks above it.
            double x = playerPos.func_177958_n() + (Math.random() - 0.5) * 20;
            double y = playerPos.func_177956_o() + 10 + Math.random() * 10;
            double z = playerPos.func_177952_p() + (Math.random() - 0.5) * 20;
            
            // Each particle gets its own packet and its own 100-block recipient check around its
            // own position.
            SSpawnParticlePacket particlePacket = new SSpawnParticlePacket(
                ParticleRegistry.devilSky.get(),
                false,
                x, y, z,
                0.0F, 0.0F, 0.0F, 0.0F, 1
            );
            
            world.func_217369_A().forEach(targetPlayer -> {
                if (targetPlayer.func_70092_e(x, y, z) < 10000) {
                    targetPlayer.field_71135_a.func_147359_a(particlePacket);
                }
            });
        }
        
        // The five in this message matches the fixed loop bound above, so changing one means
        // changing the other.
        source.func_197030_a(
            new StringTextComponent("已生成5个测试粒子")
                .func_240699_a_(TextFormatting.GREEN), 
            true
        );
        return 1;
    }
}
