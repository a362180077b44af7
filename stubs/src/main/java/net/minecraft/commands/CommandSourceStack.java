// Stand-in for Minecraft's CommandSourceStack (the game is served by no registry here): a player or the console.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import host.Launcher;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permission;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permission) { this.server = server; this.player = player; this.permission = permission; }
    public boolean m_6761_(int level) { return permission >= level; }
    public MinecraftServer m_81377_() { return server; }
    public ServerPlayer player() { return player; }
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }
    /**
     * The toOps flag is ignored here, while Minecraft also sends the message to operators when
     * that flag is true.
     */
    public void m_288197_(Supplier<Component> message, boolean toOps) { reply(message.get()); }
    public void m_81352_(Component message) { reply(message.m_130940_(ChatFormatting.RED)); }
    private void reply(Component c) {
        if (player != null) player.m_213846_(c);
        else Launcher.print("[console] " + c);
    }
}
