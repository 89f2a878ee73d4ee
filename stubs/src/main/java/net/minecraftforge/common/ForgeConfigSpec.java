// Stand-in for Forge's ForgeConfigSpec (host program, not rebuilt): typed config values with paths; no file, each value holds its default until set.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Records a path and default for each value with no backing file: comment does nothing, build
 * returns an empty spec, and get returns the default or the last set value at once, whereas
 * Forge's get throws until the config is loaded.
 */
public class ForgeConfigSpec {
    private ForgeConfigSpec() {}

    public static class Builder {
        private final List<String> path = new ArrayList<>();

        public Builder comment(String... comment) { return this; }

        public Builder push(String name) { path.add(name); return this; }

        public Builder pop() {
            if (path.isEmpty()) throw new IllegalArgumentException("Attempted to pop a path that doesn't exist");
            path.remove(path.size() - 1);
            return this;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            return List.copyOf(p);
        }

        private static <T extends Comparable<T>> T inRange(T def, T min, T max) {
            if (def.compareTo(min) < 0 || def.compareTo(max) > 0)
                throw new IllegalArgumentException("Default " + def + " outside [" + min + ", " + max + "]");
            return def;
        }

        public <T> ConfigValue<T> define(String name, T def) { return new ConfigValue<>(path(name), def); }

        public BooleanValue define(String name, boolean def) { return new BooleanValue(path(name), def); }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return new IntValue(path(name), inRange(def, min, max));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return new DoubleValue(path(name), inRange(def, min, max));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E def) { return new EnumValue<>(path(name), def); }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> def, Predicate<Object> elementValidator) {
            for (Object o : def)
                if (!elementValidator.test(o)) throw new IllegalArgumentException("Default element " + o + " rejected for " + name);
            return new ConfigValue<>(path(name), def);
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private T value;

        ConfigValue(List<String> path, T defaultValue) { this.path = path; this.value = defaultValue; }

        public List<String> getPath() { return path; }

        @Override
        public T get() { return value; }

        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Boolean def) { super(path, def); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Integer def) { super(path, def); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Double def) { super(path, def); }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(List<String> path, E def) { super(path, def); }
    }
}
