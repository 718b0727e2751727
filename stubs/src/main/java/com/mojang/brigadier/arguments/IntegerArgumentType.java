// Stand-in for Mojang's Brigadier com.mojang.brigadier.arguments.IntegerArgumentType, which cannot be had here.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private static final DynamicCommandExceptionType TOO_LOW =
            new DynamicCommandExceptionType(min -> new LiteralMessage("Integer must not be less than " + min));
    private static final DynamicCommandExceptionType TOO_HIGH =
            new DynamicCommandExceptionType(max -> new LiteralMessage("Integer must not be more than " + max));
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer() {
        return integer(Integer.MIN_VALUE);
    }

    public static IntegerArgumentType integer(int min) {
        return integer(min, Integer.MAX_VALUE);
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, int.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int result = reader.readInt();
        if (result < minimum) {
            reader.setCursor(start);
            // The message gives only the minimum; Brigadier's too-small and too-big errors also
            // report the value that was found.
            throw TOO_LOW.createWithContext(reader, minimum);
        }
        if (result > maximum) {
            reader.setCursor(start);
            throw TOO_HIGH.createWithContext(reader, maximum);
        }
        return result;
    }

    @Override
    public String toString() {
        return minimum == Integer.MIN_VALUE && maximum == Integer.MAX_VALUE ? "integer()"
                : maximum == Integer.MAX_VALUE ? "integer(" + minimum + ")" : "integer(" + minimum + ", " + maximum + ")";
    }
}
