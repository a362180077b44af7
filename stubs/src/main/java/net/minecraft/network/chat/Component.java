// Stand-in for Minecraft's Component (the game is served by no registry here); keys resolve through assets/*/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.ChatFormatting;

public class Component {
    private static Map<String, String> lang;
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting color;

    private Component(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }
    public static Component m_237113_(String text) { return new Component(text, null, new Object[0]); }
    public static Component m_237115_(String key) { return new Component(null, key, new Object[0]); }
    public static Component m_237110_(String key, Object... args) { return new Component(null, key, args); }
    /**
     * Keeps only the last formatting given, while Minecraft merges each one into the existing
     * style.
     */
    public Component m_130940_(ChatFormatting f) { color = f; return this; }
    public Component m_7220_(Component c) { siblings.add(c); return this; }

    public String getString() {
        StringBuilder b = new StringBuilder();
        if (key == null) b.append(text);
        else {
            Object[] a = new Object[args.length];
            for (int i = 0; i < a.length; i++) a[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
            String pattern = lang().get(key);
            try { b.append(pattern == null ? key : String.format(Locale.ROOT, pattern, a)); } catch (RuntimeException e) { b.append(pattern); }
        }
        siblings.forEach(s -> b.append(s.getString()));
        return b.toString();
    }

    public String missingKeys() {
        StringBuilder b = new StringBuilder(key != null && !lang().containsKey(key) ? " [missing lang key " + key + "]" : "");
        siblings.forEach(s -> b.append(s.missingKeys()));
        return b.toString();
    }

    /**
     * Renders the resolved text, its colour and any missing lang keys, not Minecraft's structural
     * form.
     */
    @Override public String toString() { return (color == null ? "" : "(" + color.name().toLowerCase(Locale.ROOT) + ") ") + getString() + missingKeys(); }

    public static synchronized Map<String, String> lang() {
        if (lang != null) return lang;
        lang = new HashMap<>();
        try {
            for (URL root : Collections.list(Component.class.getClassLoader().getResources("assets"))) {
                // Only directory roots are read, so lang files inside jars are skipped; Minecraft
                // loads them from every resource pack.
                if (!"file".equals(root.getProtocol())) continue;
                try (Stream<Path> files = Files.list(Path.of(root.toURI()))) {
                    for (Path f : files.map(d -> d.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                        try (InputStreamReader r = new InputStreamReader(Files.newInputStream(f), StandardCharsets.UTF_8)) {
                            lang.putAll(new Gson().<Map<String, String>>fromJson(r, new TypeToken<Map<String, String>>() {}.getType()));
                        }
                    }
                }
            }
        } catch (Exception e) { throw new IllegalStateException("lang files", e); }
        return lang;
    }
}
