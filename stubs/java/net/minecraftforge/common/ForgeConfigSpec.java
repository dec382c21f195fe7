// Stand-in for Forge's ForgeConfigSpec: typed values at dotted paths, corrected against and read from a night-config TOML config.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;

/**
 * Builds typed values at dotted paths; correct here only fills missing or invalid entries and
 * leaves in place entries the spec never defined, which Forge's correct removes.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /** Writes the default of each missing or invalid value, and every comment; valid values stay. Gives the number fixed. */
    public int correct(CommentedConfig config) {
        int fixed = 0;
        for (ConfigValue<?> value : values) {
            // An integer outside its range fails this check and is reset to its default here,
            // whereas Forge clamps an out-of-range number to the nearest bound.
            if (!value.validator.test(config.get(value.path))) {
                config.set(value.path, value.defaultRaw());
                fixed++;
            }
            if (value.comment != null) {
                config.setComment(value.path, value.comment);
            }
        }
        sectionComments.forEach(config::setComment);
        return fixed;
    }

    /** From now on each value's get() reads from this config. */
    public void acceptConfig(CommentedConfig config) {
        this.config = config;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            return push(split(path));
        }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            if (comment != null) {
                sectionComments.put(List.copyOf(currentPath), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            // With no section open this throws IndexOutOfBoundsException, whereas Forge throws
            // IllegalArgumentException.
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(fullPath(path), defaultValue,
                    o -> o != null && defaultValue.getClass().isAssignableFrom(o.getClass()), takeComment()));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue, takeComment()));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, min, max, takeComment()));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(fullPath(path), defaultValue, takeComment()));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(fullPath(path), defaultValue,
                    o -> o instanceof List<?> list && list.stream().allMatch(elementValidator), takeComment()));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values), new LinkedHashMap<>(sectionComments));
            values.forEach(value -> value.spec = spec);
            return spec;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private String takeComment() {
            String taken = comment;
            comment = null;
            return taken;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            return List.copyOf(full);
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private final String comment;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.comment = comment;
        }

        /** What the loaded config holds at this path, or the default before loading. */
        public T get() {
            // Before build this returns the default, whereas Forge fails its null-spec check.
            Object raw = spec == null || spec.config == null ? null : spec.config.get(path);
            return raw == null ? defaultValue : convert(raw);
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        /** The default as the file holds it. */
        Object defaultRaw() {
            return defaultValue instanceof List<?> list ? new ArrayList<>(list) : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, o -> o instanceof Boolean, comment);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, o -> o instanceof Integer i && i >= min && i <= max, comment);
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        private final Class<E> type;

        EnumValue(List<String> path, E defaultValue, String comment) {
            super(path, defaultValue, o -> isConstant(defaultValue.getDeclaringClass(), o), comment);
            this.type = defaultValue.getDeclaringClass();
        }

        @Override
        E convert(Object raw) {
            return type.isInstance(raw) ? type.cast(raw) : Enum.valueOf(type, raw.toString());
        }

        @Override
        Object defaultRaw() {
            return ((Enum<?>) super.defaultRaw()).name();
        }

        private static boolean isConstant(Class<? extends Enum<?>> type, Object o) {
            // Only an exact constant name passes, whereas Forge's defineEnum matches names
            // ignoring case by default.
            return type.isInstance(o) || Arrays.stream(type.getEnumConstants()).anyMatch(e -> e.name().equals(o));
        }
    }
}
