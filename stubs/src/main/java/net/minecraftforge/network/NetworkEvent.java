// Stand-in for Forge's NetworkEvent (Forge is served by no registry here).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;

public class NetworkEvent {
    public static class Context {
        public CompletableFuture<Void> enqueueWork(Runnable r) { Minecraft.m_91087_().execute(r); return new CompletableFuture<>(); }
        public void setPacketHandled(boolean b) {}
    }
}
