// Stand-in for Minecraft's ClientboundPlayerInfoUpdatePacket (the game is served by no registry here).
package net.minecraft.network.protocol.game;

import com.mojang.authlib.GameProfile;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public class ClientboundPlayerInfoUpdatePacket implements Packet<Minecraft.ClientPacketListener> {
    public enum Action { ADD_PLAYER, UPDATE_LISTED }
    record Entry(UUID profileId, GameProfile profile, boolean listed, int latency, GameType gameMode, Component displayName, Object chatSession) {}

    private final EnumSet<Action> actions;
    private final List<Entry> entries;

    public ClientboundPlayerInfoUpdatePacket(EnumSet<Action> actions, Collection<ServerPlayer> players) {
        this.actions = actions;
        // Every entry is marked listed, with zero latency, survival mode and no display name or
        // chat session, while Minecraft takes these values from each player.
        this.entries = players.stream().map(p -> new Entry(p.m_20148_(), p.m_36316_(), true, 0, GameType.SURVIVAL, null, null)).toList();
    }

    @Override public void handle(Minecraft.ClientPacketListener client) {
        for (Entry e : entries) {
            if (actions.contains(Action.ADD_PLAYER)) client.add(e.profile());
            if (actions.contains(Action.UPDATE_LISTED)) client.m_104949_(e.profileId()).listed = e.listed();
        }
    }

    @Override public String toString() { return "player_info_update " + actions + " " + entries.stream().map(e -> e.profile().getName()).toList(); }
}
