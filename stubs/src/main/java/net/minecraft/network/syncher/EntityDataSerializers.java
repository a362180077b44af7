// Stand-in for Minecraft's EntityDataSerializers (the game is served by no registry here).
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

public final class EntityDataSerializers {
    public record Serializer<T>(Class<?> type) {}
    public static final Serializer<Boolean> f_135035_ = new Serializer<>(Boolean.class);
    public static final Serializer<Float> f_135029_ = new Serializer<>(Float.class);
    public static final Serializer<Optional<UUID>> f_135041_ = new Serializer<>(Optional.class);
    private EntityDataSerializers() {}
}
