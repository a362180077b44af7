// Stand-in for Minecraft's ServerLevel (the game is served by no registry here).
package net.minecraft.server.level;

import host.Launcher;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage storage;

    public ServerLevel(MinecraftServer server, DimensionDataStorage storage) { this.server = server; this.storage = storage; }
    @Override protected List<ServerPlayer> players() { return server.m_6846_().m_11314_(); }
    public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return storage; }
    /**
     * Prints the particles and returns the particle count, while Minecraft sends them to nearby
     * players and returns how many players received them.
     */
    public int m_8767_(ParticleTypes.Type t, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        Launcher.print(String.format("[particles] %s x%d @%.1f,%.1f,%.1f", t.name(), count, x, y, z));
        return count;
    }
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity e : new ArrayList<>(entities)) if (!e.isRemoved()) e.m_8119_();
    }
}
