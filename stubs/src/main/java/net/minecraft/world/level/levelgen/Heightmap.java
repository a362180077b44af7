// Stand-in for Minecraft's Heightmap (the game is served by no registry here).
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    public enum Types { WORLD_SURFACE }
    private Heightmap() {}
}
