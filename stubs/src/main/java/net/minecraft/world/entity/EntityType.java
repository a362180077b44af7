// Stand-in for Minecraft's EntityType (the game is served by no registry here).
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final Map<EntityType<?>, AttributeSupplier> ATTRIBUTES = new HashMap<>();
    public static final Map<String, EntityType<?>> BY_ID = new HashMap<>();
    /**
     * A null factory makes m_20615_ throw here, while Minecraft's player type returns null.
     */
    public static final EntityType<Entity> PLAYER = new EntityType<>(null, "player", 0.6f, 1.8f);

    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    private final EntityFactory<T> factory;
    private String id;
    public final float width, height;

    private EntityType(EntityFactory<T> factory, String id, float width, float height) { this.factory = factory; this.id = id; this.width = width; this.height = height; }
    public T m_20615_(Level level) { return factory.create(this, level); }
    public void setRegistryName(String id) { this.id = id; BY_ID.put(id, this); }
    @Override public String toString() { return id; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f, height = 1.8f;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public Builder<T> m_20699_(float w, float h) { width = w; height = h; return this; }
        /**
         * These four change nothing and return the builder, while Minecraft's builder stores each
         * setting.
         */
        public Builder<T> m_20702_(int range) { return this; }
        public Builder<T> m_20717_(int interval) { return this; }
        public Builder<T> m_20719_() { return this; }
        public Builder<T> m_20698_() { return this; }
        public EntityType<T> m_20712_(String key) { return new EntityType<>(factory, key, width, height); }
    }
}
