// Stand-in for Minecraft's net.minecraft.state.StateContainer, which cannot be had here.
package net.minecraft.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

public class StateContainer<O, S extends StateHolder<O, S>> {
    private final ImmutableList<S> states;

    protected StateContainer(O owner, IFactory<O, S> factory, Map<String, Property<?>> properties) {
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<Property<?>, Comparable<?>>());
        for (Property<?> property : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> value : property.func_177700_c()) {
                    Map<Property<?>, Comparable<?>> extended = new LinkedHashMap<>(combo);
                    extended.put(property, value);
                    next.add(extended);
                }
            }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();
        ImmutableList.Builder<S> list = ImmutableList.builder();
        for (Map<Property<?>, Comparable<?>> combo : combos) {
            S state = factory.create(owner, ImmutableMap.copyOf(combo));
            byValues.put(new HashMap<>(combo), state);
            list.add(state);
        }
        this.states = list.build();
        for (S state : states) {
            state.setSiblings(byValues);
        }
    }

    public S func_177621_b() {
        return states.get(0);
    }

    public interface IFactory<O, S> {
        S create(O owner, ImmutableMap<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> func_206894_a(Property<?>... toAdd) {
            for (Property<?> property : toAdd) {
                // Only duplicate names are rejected; Minecraft also requires lowercase names and
                // at least two values.
                if (properties.containsKey(property.func_177701_a())) {
                    throw new IllegalArgumentException(owner + " has duplicate property: " + property.func_177701_a());
                }
                properties.put(property.func_177701_a(), property);
            }
            return this;
        }

        /**
         * defaultState is ignored here, unlike Minecraft, which builds the states' codec from it.
         */
        public StateContainer<O, S> func_235882_a_(Function<O, S> defaultState, IFactory<O, S> factory) {
            return new StateContainer<>(owner, factory, properties);
        }
    }
}
