/*
 * Empty server-to-client signal: encode writes nothing and decode builds a fresh instance. handle
 * queues EyeOverlay.trigger through enqueueWork and marks the packet handled. It is registered as
 * id 0 on EmptyServerNetwork's channel.
 */
package com.dalvefen.emptyserver.network;

import com.dalvefen.emptyserver.client.EyeOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * 服→客：触发一次眼闪。由 {@link com.dalvefen.emptyserver.entity.WatcherEntity}
 * 在观察者接近目标玩家时发送。
 */
public class ClientboundEyeFlashPacket {

    public static void encode(ClientboundEyeFlashPacket msg, FriendlyByteBuf buf) {
        // 无载荷
    }

    public static ClientboundEyeFlashPacket decode(FriendlyByteBuf buf) {
        return new ClientboundEyeFlashPacket();
    }

    public static void handle(ClientboundEyeFlashPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(EyeOverlay::trigger);
        ctx.setPacketHandled(true);
    }
}
