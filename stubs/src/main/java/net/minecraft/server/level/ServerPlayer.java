// Stand-in for Minecraft's ServerPlayer (the game is served by no registry here); what it gets is printed.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import host.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final Connection f_8906_ = new Connection();
    public final int permissionLevel;

    public ServerPlayer(ServerLevel level, GameProfile profile, int permissionLevel) { super(level, profile); this.permissionLevel = permissionLevel; }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    /**
     * Chat and sounds are only printed here, not sent to the player's client as in the game.
     */
    public void m_213846_(Component c) { Launcher.print("[chat " + name() + "] " + c); }
    public void m_6330_(SoundEvent s, SoundSource src, float vol, float pitch) { Launcher.print("[sound " + name() + "] " + Launcher.sound(s, src, vol, pitch)); }

    public class Connection {
        public Minecraft.ClientPacketListener client;
        @SuppressWarnings("unchecked")
        public void m_9829_(Packet<?> p) {
            Launcher.print("[net " + name() + "] " + p);
            // The packet is handed straight to the attached client listener, not sent over a
            // network.
            if (client != null) ((Packet<Minecraft.ClientPacketListener>) p).handle(client);
        }
    }
}
