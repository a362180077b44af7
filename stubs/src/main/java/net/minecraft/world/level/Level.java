// Stand-in for Minecraft's Level (the game is served by no registry here): flat ground below y 64, blocks in a map.
package net.minecraft.world.level;

import host.Launcher;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, Object> blockEntities = new HashMap<>();
    private final RandomSource random = RandomSource.m_216327_();
    protected long gameTime, dayTime;

    protected abstract List<? extends Player> players();
    public boolean m_5776_() { return false; }
    public RandomSource m_213780_() { return random; }
    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    public void setDayTime(long t) { dayTime = t; }
    public void setTime(long game, long day) { gameTime = game; dayTime = day; }
    public boolean m_46462_() { long t = dayTime % 24000; return t >= 13000 && t < 23000; }
    public boolean m_46470_() { return false; }

    public Player m_46003_(UUID id) { return players().stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null); }
    public Player m_45930_(Entity e, double dist) {
        return players().stream().filter(p -> p.m_6084_() && e.m_20270_(p) <= dist).min(Comparator.comparingDouble(e::m_20270_)).orElse(null);
    }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<Entity> all = new ArrayList<>(players());
        all.addAll(entities);
        return all.stream().filter(type::isInstance).filter(e -> !e.isRemoved() && e.m_20191_().intersects(box)).map(type::cast).toList();
    }
    public boolean m_7967_(Entity e) {
        entities.add(e);
        Launcher.print("[entity] + " + e.type() + " @" + e.at());
        return true;
    }
    public void removeEntity(Entity e) { if (entities.remove(e)) Launcher.print("[entity] - " + e.type() + " @" + e.at()); }

    public void m_6263_(Player except, double x, double y, double z, SoundEvent s, SoundSource src, float vol, float pitch) {
        Launcher.print("[sound @" + BlockPos.containing(x, y, z) + "] " + Launcher.sound(s, src, vol, pitch));
    }

    public BlockState m_8055_(BlockPos p) { return blocks.getOrDefault(p, (p.y() < 64 ? Blocks.STONE : Blocks.AIR).m_49966_()); }
    public boolean m_46597_(BlockPos p, BlockState s) { return m_7731_(p, s, 3); }
    public boolean m_7471_(BlockPos p, boolean moving) { return m_7731_(p, Blocks.AIR.m_49966_(), 3); }
    /**
     * flags are ignored: each call stores the state, swaps the sign entity and prints, with no
     * neighbour updates or lighting as Minecraft does.
     */
    public boolean m_7731_(BlockPos p, BlockState s, int flags) {
        blocks.put(p, s);
        if (s.m_60713_(Blocks.f_50095_)) blockEntities.put(p, new SignBlockEntity(p));
        else blockEntities.remove(p);
        Launcher.print("[block] " + p + " " + s);
        return true;
    }
    public boolean m_46749_(BlockPos p) { return p.y() >= -64 && p.y() < 320; }
    /**
     * The heightmap type is ignored, unlike Minecraft. The scan starts at the highest set block or
     * 63, so a lone block set at y 70 over stone gives 71.
     */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = blocks.keySet().stream().filter(p -> p.x() == x && p.z() == z).mapToInt(BlockPos::y).max().orElse(63);
        for (int y = Math.max(top, 63); y >= -64; y--) if (!m_8055_(new BlockPos(x, y, z)).m_247087_()) return y + 1;
        return -64;
    }
    public Object m_7702_(BlockPos p) { return blockEntities.get(p); }
    public void m_7260_(BlockPos p, BlockState old, BlockState now, int flags) {}
}
