// Stand-in for Minecraft's net.minecraft.command.arguments.EntitySelector, which cannot be had here.
package net.minecraft.command.arguments;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.vector.Vector3d;

public class EntitySelector {
    private static final Random RANDOM = new Random();
    private final int limit;
    private final boolean includesEntities;
    private final char selectorType;
    @Nullable
    private final String username;

    public EntitySelector(int limit, boolean includesEntities, char selectorType, @Nullable String username) {
        this.limit = limit;
        this.includesEntities = includesEntities;
        this.selectorType = selectorType;
        this.username = username;
    }

    public int func_197346_a() {
        return limit;
    }

    public boolean func_197351_b() {
        return includesEntities;
    }

    public ServerPlayerEntity func_197347_c(CommandSource source) throws CommandSyntaxException {
        List<ServerPlayerEntity> players = func_197342_d(source);
        if (players.size() != 1) {
            throw EntityArgument.field_197106_e.create();
        }
        return players.get(0);
    }

    public List<? extends Entity> func_197341_b(CommandSource source) throws CommandSyntaxException {
        if (selectorType == 's' && source.func_197022_f() != null) {
            return Collections.singletonList(source.func_197022_f());
        }
        // @e lists only the entities of the source's own world, whereas Minecraft searches every
        // loaded world unless the selector restricts it.
        if (includesEntities) {
            List<Entity> entities = new ArrayList<Entity>();
            source.func_197023_e().func_241136_z_().forEach(entities::add);
            return entities;
        }
        return func_197342_d(source);
    }

    public List<ServerPlayerEntity> func_197342_d(CommandSource source) throws CommandSyntaxException {
        List<ServerPlayerEntity> all = new ArrayList<ServerPlayerEntity>(source.func_197028_i().func_184103_al().func_181057_v());
        List<ServerPlayerEntity> result = new ArrayList<ServerPlayerEntity>();
        // A name matches the entity's name text exactly, case included, or its UUID string;
        // Minecraft's player lookup by name ignores case.
        if (username != null) {
            for (ServerPlayerEntity player : all) {
                if (player.func_200200_C_().getString().equals(username)
                        || player.func_110124_au().toString().equals(username)) {
                    result.add(player);
                }
            }
            return result;
        }
        switch (selectorType) {
            case 's': {
                Entity entity = source.func_197022_f();
                if (entity instanceof ServerPlayerEntity) {
                    result.add((ServerPlayerEntity) entity);
                }
                return result;
            }
            case 'p': {
                final Vector3d origin = source.func_197036_d();
                Collections.sort(all, new Comparator<ServerPlayerEntity>() {
                    @Override
                    public int compare(ServerPlayerEntity a, ServerPlayerEntity b) {
                        return Double.compare(a.func_213303_ch().func_72438_d(origin), b.func_213303_ch().func_72438_d(origin));
                    }
                });
                break;
            }
            case 'r':
                Collections.shuffle(all, RANDOM);
                break;
            default:
                break;
        }
        return all.size() > limit ? new ArrayList<ServerPlayerEntity>(all.subList(0, limit)) : all;
    }
}
