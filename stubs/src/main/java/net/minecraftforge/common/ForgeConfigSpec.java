// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec, which cannot be had here.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.core.utils.UnmodifiableConfigWrapper;

public class ForgeConfigSpec extends UnmodifiableConfigWrapper<UnmodifiableConfig> {
    private final List<ConfigValue<?>> values;
    private final List<Pair<List<String>, String>> levelComments;
    private CommentedConfig childConfig;

    private ForgeConfigSpec(UnmodifiableConfig storage, List<ConfigValue<?>> values, List<Pair<List<String>, String>> levelComments) {
        super(storage);
        this.values = values;
        this.levelComments = levelComments;
    }

    public void setConfig(CommentedConfig config) {
        this.childConfig = config;
        if (config != null && !isCorrect(config)) {
            LogManager.getLogger().warn("Configuration {} is not correct. Correcting", config);
            correct(config);
            if (config instanceof FileConfig) {
                ((FileConfig) config).save();
            }
        }
    }

    /**
     * Only checks each defined value against its test, so keys that the spec does not define go
     * unnoticed; Forge counts such keys as incorrect.
     */
    public boolean isCorrect(CommentedConfig config) {
        for (ConfigValue<?> value : values) {
            if (!value.test.test(config.get(value.path))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Resets failing values to their defaults and rewrites comments; unlike Forge, keys that the
     * spec does not define are left in place rather than removed, and they add nothing to the
     * count.
     */
    public int correct(CommentedConfig config) {
        int count = 0;
        for (Pair<List<String>, String> level : levelComments) {
            config.setComment(level.getLeft(), level.getRight());
        }
        for (ConfigValue<?> value : values) {
            if (!value.test.test(config.get(value.path))) {
                config.set(value.path, value.defaultValue);
                count++;
            }
            if (value.comment != null) {
                config.setComment(value.path, value.comment);
            }
        }
        return count;
    }

    public static class Builder {
        private final Config storage = Config.inMemoryUniversal();
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<Pair<List<String>, String>> levelComments = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            if (comment != null) {
                levelComments.add(Pair.of(new ArrayList<>(currentPath), comment));
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalArgumentException("Attempted to pop more elements than pushed");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), defaultValue, min, max));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T object = consumer.apply(this);
            return Pair.of(object, build());
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("The config spec has unpopped categories: " + currentPath);
            }
            ForgeConfigSpec spec = new ForgeConfigSpec(storage, Collections.unmodifiableList(new ArrayList<>(values)),
                    Collections.unmodifiableList(new ArrayList<>(levelComments)));
            for (ConfigValue<?> value : values) {
                value.spec = spec;
            }
            return spec;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(Arrays.asList(path.split("\\.")));
            return Collections.unmodifiableList(full);
        }

        private <V extends ConfigValue<?>> V add(V added) {
            ConfigValue<?> value = added;
            if (storage.contains(value.path)) {
                throw new IllegalArgumentException("Duplicate config key: " + String.join(".", value.path));
            }
            value.comment = comment;
            comment = null;
            storage.set(value.path, value);
            values.add(value);
            return added;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> test;
        private String comment;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> test) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.test = test;
        }

        public T get() {
            if (spec == null) {
                throw new IllegalStateException("Cannot get config value before spec is built");
            }
            if (spec.childConfig == null) {
                return defaultValue;
            }
            Object raw = spec.childConfig.get(path);
            return raw == null ? defaultValue : convert(raw);
        }

        @SuppressWarnings("unchecked")
        protected T convert(Object raw) {
            return (T) raw;
        }

        public void set(T value) {
            if (spec == null) {
                throw new IllegalStateException("Cannot set config value before spec is built");
            }
            if (spec.childConfig == null) {
                throw new IllegalStateException("Cannot set config value before config is loaded");
            }
            spec.childConfig.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, o -> o instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, o -> o instanceof Integer && (Integer) o >= min && (Integer) o <= max);
        }

        @Override
        protected Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue,
                    o -> o instanceof Number && ((Number) o).doubleValue() >= min && ((Number) o).doubleValue() <= max);
        }

        @Override
        protected Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }
}
