// Stand-in for Minecraft's CompoundTag (the game is served by no registry here); kept as a typed map, written as one "type key value" line each.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CompoundTag {
    public final Map<String, Object> values = new LinkedHashMap<>();
    public void m_128347_(String k, double v) { values.put(k, v); }
    public void m_128356_(String k, long v) { values.put(k, v); }
    public void m_128379_(String k, boolean v) { values.put(k, v); }
    public void m_128405_(String k, int v) { values.put(k, v); }
    public void m_128350_(String k, float v) { values.put(k, v); }
    public void m_128359_(String k, String v) { values.put(k, v); }
    public void m_128362_(String k, UUID v) { values.put(k, v); }
    /**
     * Each getter matches only the exact boxed type stored, so a number saved as another type
     * reads as zero; Minecraft converts between numeric tags.
     */
    public double m_128459_(String k) { return values.get(k) instanceof Double d ? d : 0.0; }
    public long m_128454_(String k) { return values.get(k) instanceof Long l ? l : 0L; }
    public boolean m_128471_(String k) { return values.get(k) instanceof Boolean b && b; }
    public int m_128451_(String k) { return values.get(k) instanceof Integer i ? i : 0; }
    public float m_128457_(String k) { return values.get(k) instanceof Float f ? f : 0.0f; }
    public String m_128461_(String k) { return values.get(k) instanceof String s ? s : ""; }
    public UUID m_128342_(String k) { return (UUID) values.get(k); }
    public boolean m_128403_(String k) { return values.get(k) instanceof UUID; }
    public boolean m_128441_(String k) { return values.containsKey(k); }

    public List<String> lines() {
        List<String> out = new ArrayList<>();
        values.forEach((k, v) -> out.add((v instanceof Double ? "d" : v instanceof Long ? "l" : v instanceof Integer ? "i" : v instanceof Float ? "f"
                : v instanceof String ? "s" : v instanceof UUID ? "u" : "b") + " " + k + " " + v));
        return out;
    }

    public static CompoundTag parse(List<String> lines) {
        CompoundTag tag = new CompoundTag();
        for (String line : lines) {
            String[] kv = line.split(" ", 3);
            tag.values.put(kv[1], switch (kv[0]) {
                case "d" -> Double.parseDouble(kv[2]);
                case "l" -> Long.parseLong(kv[2]);
                case "i" -> Integer.parseInt(kv[2]);
                case "f" -> Float.parseFloat(kv[2]);
                case "s" -> kv[2];
                case "u" -> UUID.fromString(kv[2]);
                default -> Boolean.parseBoolean(kv[2]);
            });
        }
        return tag;
    }
}
