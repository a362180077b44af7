// Stand-in for Minecraft's ClientboundPlayerInfoRemovePacket (the game is served by no registry here).
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;

public record ClientboundPlayerInfoRemovePacket(List<UUID> profileIds) implements Packet<Minecraft.ClientPacketListener> {
    @Override public void handle(Minecraft.ClientPacketListener client) { profileIds.forEach(client::remove); }
    @Override public String toString() { return "player_info_remove " + profileIds; }
}
