// Stand-in for Ripples of the Past's com.github.standobyte.jojo.command.StandCommand, which cannot be had here.
package com.github.standobyte.jojo.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.StandInstance;
import com.github.standobyte.jojo.power.impl.stand.StandPower;
import com.github.standobyte.jojo.power.impl.stand.type.StandType;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

/** /stand give &lt;targets&gt; &lt;stand&gt; [resolve level] | clear &lt;targets&gt; | random &lt;targets&gt;. */
public class StandCommand {
    private static final DynamicCommandExceptionType UNKNOWN_STAND =
            new DynamicCommandExceptionType(id -> new StringTextComponent("Unknown stand " + id));

    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(Commands.func_197057_a("stand").requires(source -> source.func_197034_c(2))
                .then(Commands.func_197057_a("give").then(Commands.func_197056_a("targets", EntityArgument.func_197093_b())
                        .then(Commands.func_197056_a("stand", (ArgumentType<String>) reader -> {
                            int start = reader.getCursor();
                            while (reader.canRead() && reader.peek() != ' ') {
                                reader.skip();
                            }
                            return reader.getString().substring(start, reader.getCursor());
                        })
                                .executes(ctx -> give(ctx, 0))
                                .then(Commands.func_197056_a("resolve", IntegerArgumentType.integer(0, 4))
                                        .executes(ctx -> give(ctx, IntegerArgumentType.getInteger(ctx, "resolve")))))))
                .then(Commands.func_197057_a("clear").then(Commands.func_197056_a("targets", EntityArgument.func_197093_b())
                        .executes(ctx -> forEach(ctx, "clear", (power, user) -> ((StandPower) power).clear().isPresent()))))
                .then(Commands.func_197057_a("random").then(Commands.func_197056_a("targets", EntityArgument.func_197093_b())
                        .executes(ctx -> forEach(ctx, "random", (power, user) -> {
                            List<StandType<?>> types = new ArrayList<>(standTypes().getValues());
                            if (types.isEmpty()) {
                                return false;
                            }
                            double total = 0;
                            for (StandType<?> type : types) {
                                total += type.getDefaultStats().getRandomWeight();
                            }
                            double roll = user.func_70681_au().nextDouble() * total;
                            StandType<?> chosen = types.get(types.size() - 1);
                            for (StandType<?> type : types) {
                                roll -= type.getDefaultStats().getRandomWeight();
                                if (roll < 0) {
                                    chosen = type;
                                    break;
                                }
                            }
                            power.putOutStand();
                            return power.giveStandFromInstance(new StandInstance(chosen), false);
                        })))));
    }

    @SuppressWarnings("unchecked")
    private static ForgeRegistry<StandType<?>> standTypes() {
        return (ForgeRegistry<StandType<?>>) RegistryManager.ACTIVE.getRegistries().stream()
                .filter(registry -> registry.getRegistrySuperType() == StandType.class).findFirst().get();
    }

    private static int give(CommandContext<CommandSource> ctx, int resolveLevel) throws CommandSyntaxException {
        String id = ctx.getArgument("stand", String.class);
        StandType<?> type = standTypes().getValue(new ResourceLocation(id));
        if (type == null) {
            throw UNKNOWN_STAND.create(id);
        }
        return forEach(ctx, "give", (power, user) -> {
            if (!power.giveStandFromInstance(new StandInstance(type), false)) {
                return false;
            }
            power.setResolveLevel(resolveLevel);
            return true;
        });
    }

    private interface PowerChange {
        boolean apply(IStandPower power, LivingEntity user);
    }

    private static int forEach(CommandContext<CommandSource> ctx, String name, PowerChange change) throws CommandSyntaxException {
        Collection<? extends Entity> targets = EntityArgument.func_197097_b(ctx, "targets");
        int changed = 0;
        for (Entity entity : targets) {
            if (entity instanceof LivingEntity && change.apply(IStandPower.getStandPowerOptional((LivingEntity) entity).orElse(null), (LivingEntity) entity)) {
                changed++;
            }
        }
        if (changed == 0) {
            ctx.getSource().func_197021_a(new StringTextComponent("stand " + name + ": no entity changed"));
        } else {
            ctx.getSource().func_197030_a(new StringTextComponent("stand " + name + ": " + changed + " entities changed"), true);
        }
        return changed;
    }
}
