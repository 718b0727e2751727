/*
 * Registers an op-level /invertscreen command with no arguments that calls
 * RollCameraHandler.triggerRoll() and returns 1.
 */
package com.braririx.rotp_d4c.command;

import com.mojang.brigadier.CommandDispatcher;
import com.braririx.rotp_d4c.annihilation.RollCameraHandler;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;

public class InvertScreenCommand {
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(Commands.func_197057_a("invertscreen")
                .requires(source -> source.func_197034_c(2)) // 需要OP权限
                .executes(context -> {
                    // No feedback message is sent; the return value 1 is all the source gets back.
                    RollCameraHandler.triggerRoll();
                    return 1;
                }));

    }
}
