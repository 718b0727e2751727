// Stand-in for Minecraft's net.minecraft.command.Commands, which cannot be had here.
package net.minecraft.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextComponentUtils;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class Commands {
    private final CommandDispatcher<CommandSource> dispatcher = new CommandDispatcher<CommandSource>();

    /**
     * Only commands added by RegisterCommandsEvent listeners exist here, and the environment type
     * is ignored; Minecraft first registers its built-in commands.
     */
    public Commands(Commands.EnvironmentType environmentType) {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public int func_197059_a(CommandSource source, String command) {
        StringReader reader = new StringReader(command);
        if (reader.canRead() && reader.peek() == '/') {
            reader.skip();
        }
        try {
            return dispatcher.execute(reader, source);
        } catch (CommandSyntaxException ex) {
            source.func_197021_a(TextComponentUtils.func_202465_a(ex.getRawMessage()));
            // Sends the raw context string, whereas Minecraft builds a styled snippet that marks
            // where the error is.
            if (ex.getInput() != null && ex.getCursor() >= 0) {
                source.func_197021_a(new StringTextComponent(ex.getContext()));
            }
            return 0;
        } catch (RuntimeException ex) {
            String message = ex.getMessage() == null ? ex.getClass().getName() : ex.getMessage();
            source.func_197021_a(new TranslationTextComponent("command.failed", message));
            return 0;
        }
    }

    public static LiteralArgumentBuilder<CommandSource> func_197057_a(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSource, T> func_197056_a(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public enum EnvironmentType {
        ALL,
        DEDICATED,
        INTEGRATED;
    }
}
