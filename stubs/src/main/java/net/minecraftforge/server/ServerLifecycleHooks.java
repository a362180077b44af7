// Stand-in for Forge's ServerLifecycleHooks (Forge is served by no registry here).
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    public static MinecraftServer current;
    public static MinecraftServer getCurrentServer() { return current; }
    private ServerLifecycleHooks() {}
}
