// Stand-in for Minecraft's SynchedEntityData (the game is served by no registry here).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static int nextId;
    private final Map<Integer, Object> values = new HashMap<>();

    /**
     * Ids come from one counter shared by all classes, while Minecraft numbers them per entity
     * class, after its parent's ids.
     */
    public static <T> EntityDataAccessor<T> m_135353_(Class<?> owner, EntityDataSerializers.Serializer<T> s) { return new EntityDataAccessor<>(nextId++, s); }
    public <T> void m_135372_(EntityDataAccessor<T> a, T v) {
        if (values.putIfAbsent(a.id(), v) != null) throw new IllegalArgumentException("Duplicate id value for " + a.id());
    }
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> a) {
        if (!values.containsKey(a.id())) throw new IllegalStateException("Unknown data accessor " + a.id());
        return (T) values.get(a.id());
    }
    public <T> void m_135381_(EntityDataAccessor<T> a, T v) { m_135370_(a); values.put(a.id(), v); }
}
