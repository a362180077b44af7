// Stand-in for Minecraft's BlockState (the game is served by no registry here).
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.TreeMap;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState {
    private final Block block;
    private final Map<String, Object> values;

    public BlockState(Block block, Map<String, Object> values) { this.block = block; this.values = new TreeMap<>(values); }
    public boolean m_60713_(Block b) { return block == b; }
    public Block m_60734_() { return block; }
    public boolean m_61138_(Property<?> p) { return values.containsKey(p.name()); }
    @SuppressWarnings("unchecked")
    public <T> T m_61143_(Property<T> p) {
        if (!m_61138_(p)) throw new IllegalArgumentException("Cannot get property " + p.name() + " as it does not exist in " + block);
        return (T) values.get(p.name());
    }
    /**
     * Each call builds a new object and equals is not overridden, so equal states are not ==,
     * unlike Minecraft's shared states.
     */
    public <T> BlockState m_61124_(Property<T> p, T v) {
        if (!m_61138_(p)) throw new IllegalArgumentException("Cannot set property " + p.name() + " as it does not exist in " + block);
        Map<String, Object> copy = new TreeMap<>(values);
        copy.put(p.name(), v);
        return new BlockState(block, copy);
    }
    public boolean m_247087_() { return block == Blocks.AIR; }
    @Override public String toString() { return block + (values.isEmpty() ? "" : values.toString().replace('{', '[').replace('}', ']').replace(" ", "")); }
}
