/*
 * Carries a single action byte from server to client, and encode and decode write and read exactly
 * that byte. handle queues the matching HudEyesOverlay call and marks the packet handled. It is
 * registered as id 1.
 */
package com.dalvefen.emptyserver.network;

import com.dalvefen.emptyserver.client.HudEyesOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * 服→客：HUD 眼睛覆盖层。HUNT 事件中观察者击中玩家时发 {@link #ADD}，追击结束时发 {@link #END}。
 */
public class ClientboundHudEyePacket {

    /** 击中玩家：添加 HUD 眼睛。 */
    public static final byte ADD = 0;
    /** 追击结束：结束 HUD 眼睛。 */
    public static final byte END = 1;

    private final byte action;

    public ClientboundHudEyePacket(byte action) {
        this.action = action;
    }

    public static void encode(ClientboundHudEyePacket msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.action);
    }

    public static ClientboundHudEyePacket decode(FriendlyByteBuf buf) {
        return new ClientboundHudEyePacket(buf.readByte());
    }

    public static void handle(ClientboundHudEyePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // Any byte other than ADD, not only END, calls HudEyesOverlay.end.
            if (msg.action == ADD) HudEyesOverlay.add();
            else HudEyesOverlay.end();
        });
        ctx.setPacketHandled(true);
    }
}
