// Stand-in for Forge's ForgeConfigSpec (Forge is served by no registry here).
package net.minecraftforge.common;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads a TOML file with night-config into typed values and never writes it back. Each load resets
 * every value to its default, then applies the entries that pass their checks.
 */
public final class ForgeConfigSpec {
    private static final Logger LOG = LoggerFactory.getLogger(ForgeConfigSpec.class);
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    public void reset() { values.forEach(ConfigValue::reset); }

    public void load(Path file) {
        reset();
        // A missing file leaves the defaults and creates nothing, while Forge writes a default
        // file.
        if (!Files.isRegularFile(file)) return;
        CommentedConfig cfg;
        try (Reader r = Files.newBufferedReader(file)) {
            cfg = new TomlParser().parse(r);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ParsingException e) {
            LOG.warn("Config file {} is not valid TOML, keeping defaults: {}", file, e.getMessage());
            return;
        }
        for (ConfigValue<?> v : values) {
            Object raw = cfg.get(v.path);
            // An invalid or out-of-range entry keeps the default and is only logged, while Forge
            // replaces it in the file with a corrected value.
            if (raw != null && !v.accept(raw)) LOG.warn("Config value {} is invalid ({}), keeping default", String.join(".", v.path), raw);
        }
    }

    private static boolean integral(Object o) { return o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte; }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T def;
        private final Function<Object, T> conv;
        private T value;

        private ConfigValue(List<String> path, T def, Function<Object, T> conv) { this.path = path; this.def = def; this.conv = conv; this.value = def; }

        /**
         * Gives the default until a load succeeds, while Forge's get throws before its config is
         * loaded.
         */
        public T get() { return value; }

        private void reset() { value = def; }

        private boolean accept(Object raw) {
            T t = conv.apply(raw);
            if (t != null) value = t;
            return t != null;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        private BooleanValue(List<String> p, boolean d) { super(p, d, o -> o instanceof Boolean b ? b : null); }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        private IntValue(List<String> p, int d, int min, int max) {
            super(p, d, o -> integral(o) && ((Number) o).longValue() >= min && ((Number) o).longValue() <= max ? ((Number) o).intValue() : null);
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        private DoubleValue(List<String> p, double d, double min, double max) {
            super(p, d, o -> (o instanceof Double || o instanceof Float || integral(o)) && ((Number) o).doubleValue() >= min && ((Number) o).doubleValue() <= max ? ((Number) o).doubleValue() : null);
        }
    }

    public static final class Builder {
        private final List<String> stack = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The comment is dropped here, while Forge writes it above the entry.
         */
        public Builder comment(String comment) { return this; }

        public Builder push(String name) { stack.addAll(Arrays.asList(name.split("\\."))); return this; }

        public Builder pop() {
            if (stack.isEmpty()) throw new IllegalStateException("pop() without a matching push()");
            stack.remove(stack.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean def) { return add(new BooleanValue(path(key), def)); }

        public IntValue defineInRange(String key, int def, int min, int max) { return add(new IntValue(path(key), def, min, max)); }

        public DoubleValue defineInRange(String key, double def, double min, double max) { return add(new DoubleValue(path(key), def, min, max)); }

        public <T> ConfigValue<List<? extends T>> defineList(String key, List<? extends T> def, Predicate<Object> validator) {
            return add(new ConfigValue<List<? extends T>>(path(key), def, o -> o instanceof List<?> l && l.stream().allMatch(validator) ? Collections.unmodifiableList(new ArrayList<>(castList(l))) : null));
        }

        public ForgeConfigSpec build() {
            if (!stack.isEmpty()) throw new IllegalStateException("Unclosed push(): " + stack);
            return new ForgeConfigSpec(values);
        }

        private List<String> path(String key) {
            List<String> p = new ArrayList<>(stack);
            p.addAll(Arrays.asList(key.split("\\.")));
            return List.copyOf(p);
        }

        private <V extends ConfigValue<?>> V add(V v) { values.add(v); return v; }

        @SuppressWarnings("unchecked")
        private static <T> List<T> castList(List<?> l) { return (List<T>) l; }
    }
}
