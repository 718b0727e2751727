// Stand-in for Minecraft's net.minecraft.loot.LootContext, which cannot be had here.
package net.minecraft.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.world.server.ServerWorld;

/**
 * Only the random source can be read here; Minecraft's context also hands out its parameters, luck
 * and world.
 */
public class LootContext {
    private final Random random;
    private final float luck;
    private final ServerWorld level;
    private final Map<LootParameter<?>, Object> params;

    private LootContext(Random random, float luck, ServerWorld level, Map<LootParameter<?>, Object> params) {
        this.random = random;
        this.luck = luck;
        this.level = level;
        this.params = params;
    }

    public Random func_216032_b() {
        return random;
    }

    public static class Builder {
        private final ServerWorld level;
        private final Map<LootParameter<?>, Object> params = new HashMap<>();
        private Random random;
        private float luck;

        public Builder(ServerWorld level) {
            this.level = level;
        }

        public LootContext.Builder func_216023_a(Random random) {
            this.random = random;
            return this;
        }

        public LootContext.Builder func_186469_a(float luck) {
            this.luck = luck;
            return this;
        }

        public <T> LootContext.Builder func_216015_a(LootParameter<T> parameter, T value) {
            params.put(parameter, value);
            return this;
        }

        public LootContext func_216022_a(LootParameterSet set) {
            for (LootParameter<?> parameter : params.keySet()) {
                if (!set.func_216278_b().contains(parameter)) {
                    // Names one parameter per failure, where Minecraft lists the whole offending
                    // set.
                    throw new IllegalArgumentException("Parameters not allowed in this parameter set: " + parameter);
                }
            }
            for (LootParameter<?> parameter : set.func_216277_a()) {
                if (!params.containsKey(parameter)) {
                    throw new IllegalArgumentException("Missing required parameters: " + parameter);
                }
            }
            return new LootContext(random == null ? level.field_73012_v : random, luck, level, new HashMap<>(params));
        }
    }
}
