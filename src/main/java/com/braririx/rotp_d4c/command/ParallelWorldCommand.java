/*
 * Lets an operator player move between the overworld and the dimension keyed by
 * DimensionKeys.PARALLEL_WORLD_KEY while keeping position and facing. Both enter and exit check
 * the player's current dimension, look up the destination world on the server, and teleport to the
 * same x, y and z with the same yaw and pitch. Each failed check sends an error message and
 * returns 0, while a successful teleport sends feedback and returns 1.
 */
package com.braririx.rotp_d4c.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import com.braririx.rotp_d4c.registry.DimensionKeys;

public class ParallelWorldCommand {

    public static void registerParallelWorldCommand(CommandDispatcher<CommandSource> dispatcher) {
        // Both subcommands take no arguments and need permission level 2; the executing source
        // must be a player, or resolving it throws.
        dispatcher.register(Commands.func_197057_a("parallelworld")
                .requires(source -> source.func_197034_c(2))
                .then(Commands.func_197057_a("enter")
                        .executes(ParallelWorldCommand::enterParallelWorld))
                .then(Commands.func_197057_a("exit")
                        .executes(ParallelWorldCommand::exitParallelWorld))
        );
    }

    private static int enterParallelWorld(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        MinecraftServer server = player.func_184102_h();
        
        // The server is needed below to look up the destination world, so without it the command
        // stops with an error and result 0.
        if (server == null) {
            context.getSource().func_197021_a(new StringTextComponent("Server not available."));
            return 0;
        }

        ServerWorld currentWorld = player.func_71121_q();
        RegistryKey<World> parallelWorldKey = DimensionKeys.PARALLEL_WORLD_KEY;

        // Refuses a teleport into the world the player already stands in; exit makes the opposite
        // test against the same key.
        if (currentWorld.func_234923_W_() == parallelWorldKey) {
            context.getSource().func_197021_a(new StringTextComponent("You are already in the parallel world."));
            return 0;
        }

        // The lookup gives null when no world is loaded for the key, which ends the command with
        // an error instead of a teleport.
        ServerWorld parallelWorld = server.func_71218_a(parallelWorldKey);
        if (parallelWorld == null) {
            context.getSource().func_197021_a(new StringTextComponent("Parallel world dimension not found!"));
            return 0;
        }

        // Teleport to parallel world at the current coordinates
        player.func_200619_a(parallelWorld,
                player.func_226277_ct_(),
                player.func_226278_cu_(),
                player.func_226281_cx_(),
                player.field_70177_z, player.field_70125_A);

        // Passing true lets the success message also reach other operators and the server log,
        // subject to the game's feedback rules.
        context.getSource().func_197030_a(new StringTextComponent("Teleported to the parallel world."), true);
        return 1;
    }

    private static int exitParallelWorld(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        MinecraftServer server = player.func_184102_h();

        if (server == null) {
            context.getSource().func_197021_a(new StringTextComponent("Server not available."));
            return 0;
        }

        ServerWorld currentWorld = player.func_71121_q();
        RegistryKey<World> parallelWorldKey = DimensionKeys.PARALLEL_WORLD_KEY;

        if (currentWorld.func_234923_W_() != parallelWorldKey) {
            context.getSource().func_197021_a(new StringTextComponent("You are not in the parallel world."));
            return 0;
        }

        // Exit always lands in the overworld, not in whatever dimension the player came from, at
        // the same coordinates the player had in the parallel world.
        ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
        if (overworld == null) {
            context.getSource().func_197021_a(new StringTextComponent("Overworld not found!"));
            return 0;
        }

        // Teleport back to overworld
        player.func_200619_a(overworld,
                player.func_226277_ct_(),
                player.func_226278_cu_(),
                player.func_226281_cx_(),
                player.field_70177_z, player.field_70125_A);

        context.getSource().func_197030_a(new StringTextComponent("Teleported back to the Overworld."), true);
        return 1;
    }
}
