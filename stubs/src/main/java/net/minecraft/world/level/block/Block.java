// Stand-in for Minecraft's Block (the game is served by no registry here).
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final BlockState defaultState;

    public Block(String name, Map<String, Object> defaults) { this.name = name; this.defaultState = new BlockState(this, defaults); }
    public BlockState m_49966_() { return defaultState; }
    @Override public String toString() { return name; }
}
