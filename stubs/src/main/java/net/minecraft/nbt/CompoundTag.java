// Stand-in for Minecraft's CompoundTag (the game is served by no registry here); kept as a typed map.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    public final Map<String, Object> values = new LinkedHashMap<>();
    public void m_128347_(String k, double v) { values.put(k, v); }
    public void m_128356_(String k, long v) { values.put(k, v); }
    public void m_128379_(String k, boolean v) { values.put(k, v); }
    public double m_128459_(String k) { return values.get(k) instanceof Double d ? d : 0.0; }
    public long m_128454_(String k) { return values.get(k) instanceof Long l ? l : 0L; }
    public boolean m_128471_(String k) { return values.get(k) instanceof Boolean b && b; }
}
