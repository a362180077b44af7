// Stand-in for Minecraft's Packet (the game is served by no registry here).
package net.minecraft.network.protocol;

public interface Packet<T> {
    void handle(T listener);
}
