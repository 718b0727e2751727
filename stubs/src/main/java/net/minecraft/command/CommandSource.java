// Stand-in for Minecraft's net.minecraft.command.CommandSource, which cannot be had here.
package net.minecraft.command;

import javax.annotation.Nullable;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Util;
import net.minecraft.util.math.vector.Vector2f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.server.ServerWorld;

/**
 * An immutable command context: each with-method returns this when the value is unchanged and a
 * copy otherwise. Unlike Minecraft's, it carries no result consumer and no entity anchor.
 */
public class CommandSource implements ISuggestionProvider {
    public static final SimpleCommandExceptionType field_197039_a =
            new SimpleCommandExceptionType(new TranslationTextComponent("permissions.requires.player"));
    private final ICommandSource source;
    private final Vector3d pos;
    private final ServerWorld world;
    private final int permissionLevel;
    private final String name;
    private final ITextComponent displayName;
    private final MinecraftServer server;
    private final boolean feedbackDisabled;
    @Nullable
    private final Entity entity;
    private final Vector2f rotation;

    public CommandSource(ICommandSource source, Vector3d pos, Vector2f rotation, ServerWorld world, int permissionLevel,
            String name, ITextComponent displayName, MinecraftServer server, @Nullable Entity entity) {
        this(source, pos, rotation, world, permissionLevel, name, displayName, server, entity, false);
    }

    protected CommandSource(ICommandSource source, Vector3d pos, Vector2f rotation, ServerWorld world,
            int permissionLevel, String name, ITextComponent displayName, MinecraftServer server,
            @Nullable Entity entity, boolean feedbackDisabled) {
        this.source = source;
        this.pos = pos;
        this.world = world;
        this.feedbackDisabled = feedbackDisabled;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.name = name;
        this.displayName = displayName;
        this.server = server;
        this.rotation = rotation;
    }

    public CommandSource func_197024_a(Entity entity) {
        return this.entity == entity ? this : new CommandSource(source, pos, rotation, world, permissionLevel,
                entity.func_200200_C_().getString(), entity.func_145748_c_(), server, entity, feedbackDisabled);
    }

    public CommandSource func_201009_a(Vector3d pos) {
        return this.pos.equals(pos) ? this : new CommandSource(source, pos, rotation, world, permissionLevel, name,
                displayName, server, entity, feedbackDisabled);
    }

    public CommandSource func_201003_a(ServerWorld world) {
        return this.world == world ? this : new CommandSource(source, pos, rotation, world, permissionLevel, name,
                displayName, server, entity, feedbackDisabled);
    }

    public CommandSource func_197031_a() {
        return feedbackDisabled ? this : new CommandSource(source, pos, rotation, world, permissionLevel, name,
                displayName, server, entity, true);
    }

    public CommandSource func_197033_a(int permissionLevel) {
        return this.permissionLevel == permissionLevel ? this : new CommandSource(source, pos, rotation, world,
                permissionLevel, name, displayName, server, entity, feedbackDisabled);
    }

    public boolean func_197034_c(int level) {
        return permissionLevel >= level;
    }

    public Vector3d func_197036_d() {
        return pos;
    }

    public ServerWorld func_197023_e() {
        return world;
    }

    @Nullable
    public Entity func_197022_f() {
        return entity;
    }

    public ServerPlayerEntity func_197035_h() throws CommandSyntaxException {
        if (!(entity instanceof ServerPlayerEntity)) {
            throw field_197039_a.create();
        }
        return (ServerPlayerEntity) entity;
    }

    public MinecraftServer func_197028_i() {
        return server;
    }

    /**
     * allowLogging is ignored in this stub, so feedback reaches only the source. When it is true,
     * Minecraft also relays the feedback to operators and to the server log.
     */
    public void func_197030_a(ITextComponent message, boolean allowLogging) {
        if (source.func_195039_a() && !feedbackDisabled) {
            source.func_145747_a(message, Util.field_240973_b_);
        }
    }

    public void func_197021_a(ITextComponent message) {
        if (source.func_195040_b() && !feedbackDisabled) {
            source.func_145747_a(message.func_230532_e_().func_240699_a_(TextFormatting.RED), Util.field_240973_b_);
        }
    }
}
