// Stand-in for Minecraft's DoubleBlockHalf (the game is served by no registry here).
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    UPPER, LOWER;
    @Override public String toString() { return name().toLowerCase(); }
}
