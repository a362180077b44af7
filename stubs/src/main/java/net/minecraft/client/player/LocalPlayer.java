// Stand-in for Minecraft's LocalPlayer (the game is served by no registry here): the client's view of the first player.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer server;

    public LocalPlayer(ServerPlayer server) { super(server.m_9236_(), server.m_36316_()); this.server = server; }
    /**
     * Liveness, position and angles are read live from the wrapped server player, while
     * Minecraft's client player keeps its own copies of them.
     */
    @Override public boolean m_6084_() { return server.m_6084_(); }
    @Override public double m_20185_() { return server.m_20185_(); }
    @Override public double m_20186_() { return server.m_20186_(); }
    @Override public double m_20189_() { return server.m_20189_(); }
    @Override public float yaw() { return server.yaw(); }
    @Override public float pitch() { return server.pitch(); }
    public ResourceLocation m_108560_() {
        Minecraft.ClientPacketListener c = Minecraft.m_91087_().m_91403_();
        PlayerInfo info = c == null ? null : c.m_104949_(m_20148_());
        return info == null ? DefaultPlayerSkin.m_118626_() : info.m_105337_();
    }
}
