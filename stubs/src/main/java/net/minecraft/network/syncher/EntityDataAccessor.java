// Stand-in for Minecraft's EntityDataAccessor (the game is served by no registry here).
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializers.Serializer<T> serializer) {}
