// Stand-in for Minecraft's net.minecraft.command.arguments.EntityArgument, which cannot be had here.
package net.minecraft.command.arguments;

import java.util.Collection;
import java.util.List;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.TranslationTextComponent;

public class EntityArgument implements ArgumentType<EntitySelector> {
    public static final SimpleCommandExceptionType field_197103_b =
            new SimpleCommandExceptionType(new TranslationTextComponent("argument.player.toomany"));
    public static final SimpleCommandExceptionType field_197104_c =
            new SimpleCommandExceptionType(new TranslationTextComponent("argument.player.entities"));
    public static final SimpleCommandExceptionType field_197106_e =
            new SimpleCommandExceptionType(new TranslationTextComponent("argument.entity.notfound.player"));
    private static final DynamicCommandExceptionType UNKNOWN_SELECTOR =
            new DynamicCommandExceptionType(type -> new TranslationTextComponent("argument.entity.selector.unknown", type));
    private final boolean single;
    private final boolean playersOnly;

    protected EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static EntityArgument func_197096_c() {
        return new EntityArgument(true, true);
    }

    public static ServerPlayerEntity func_197089_d(CommandContext<CommandSource> context, String name)
            throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).func_197347_c(context.getSource());
    }

    public static EntityArgument func_197093_b() {
        return new EntityArgument(false, false);
    }

    public static Collection<? extends Entity> func_197097_b(CommandContext<CommandSource> context, String name)
            throws CommandSyntaxException {
        // An empty result raises the player-not-found error here, whereas Minecraft raises its
        // entity-not-found error from this method.
        List<? extends Entity> entities = context.getArgument(name, EntitySelector.class).func_197341_b(context.getSource());
        if (entities.isEmpty()) {
            throw field_197106_e.create();
        }
        return entities;
    }

    public static EntityArgument func_197094_d() {
        return new EntityArgument(false, true);
    }

    public static Collection<ServerPlayerEntity> func_197090_e(CommandContext<CommandSource> context, String name)
            throws CommandSyntaxException {
        List<ServerPlayerEntity> players = context.getArgument(name, EntitySelector.class).func_197342_d(context.getSource());
        if (players.isEmpty()) {
            throw field_197106_e.create();
        }
        return players;
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        EntitySelector selector;
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char type = reader.canRead() ? reader.read() : ' ';
            switch (type) {
                case 'p':
                case 'r':
                case 's':
                    selector = new EntitySelector(1, false, type, null);
                    break;
                case 'a':
                    selector = new EntitySelector(Integer.MAX_VALUE, false, type, null);
                    break;
                case 'e':
                    selector = new EntitySelector(Integer.MAX_VALUE, true, type, null);
                    break;
                default:
                    reader.setCursor(start);
                    throw UNKNOWN_SELECTOR.createWithContext(reader, "@" + type);
            }
        } else {
            String name = reader.readUnquotedString();
            selector = new EntitySelector(1, false, ' ', name);
        }
        if (selector.func_197346_a() > 1 && single) {
            reader.setCursor(start);
            throw field_197103_b.createWithContext(reader);
        }
        if (selector.func_197351_b() && playersOnly) {
            reader.setCursor(start);
            throw field_197104_c.createWithContext(reader);
        }
        return selector;
    }
}
