// Stand-in for Minecraft's net.minecraft.loot.LootParameterSet, which cannot be had here.
package net.minecraft.loot;

import java.util.Set;

import com.google.common.collect.ImmutableSet;

public class LootParameterSet {
    private final Set<LootParameter<?>> required;
    private final Set<LootParameter<?>> all;

    private LootParameterSet(Set<LootParameter<?>> required, Set<LootParameter<?>> optional) {
        this.required = ImmutableSet.copyOf(required);
        this.all = ImmutableSet.<LootParameter<?>>builder().addAll(required).addAll(optional).build();
    }

    public Set<LootParameter<?>> func_216277_a() {
        return required;
    }

    public Set<LootParameter<?>> func_216278_b() {
        return all;
    }

    public static class Builder {
        private final ImmutableSet.Builder<LootParameter<?>> required = ImmutableSet.builder();
        private final ImmutableSet.Builder<LootParameter<?>> optional = ImmutableSet.builder();

        public LootParameterSet.Builder func_216269_a(LootParameter<?> parameter) {
            required.add(parameter);
            return this;
        }

        public LootParameterSet.Builder func_216271_b(LootParameter<?> parameter) {
            optional.add(parameter);
            return this;
        }

        public LootParameterSet func_216270_a() {
            return new LootParameterSet(required.build(), optional.build());
        }
    }
}
