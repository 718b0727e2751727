// Stand-in for Mojang's Brigadier com.mojang.brigadier.arguments.StringArgumentType, which cannot be had here.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private final StringArgumentType.StringType type;

    private StringArgumentType(StringArgumentType.StringType type) {
        this.type = type;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(StringArgumentType.StringType.SINGLE_WORD);
    }

    public static StringArgumentType string() {
        return new StringArgumentType(StringArgumentType.StringType.QUOTABLE_PHRASE);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    public StringArgumentType.StringType getType() {
        return type;
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (type == StringArgumentType.StringType.SINGLE_WORD) {
            return reader.readUnquotedString();
        }
        // GREEDY_PHRASE is read like QUOTABLE_PHRASE here; Brigadier takes the whole rest of the
        // input for it and moves the cursor to the end.
        return reader.readString();
    }

    @Override
    public String toString() {
        return "string()";
    }

    public enum StringType {
        SINGLE_WORD,
        QUOTABLE_PHRASE,
        GREEDY_PHRASE;
    }
}
