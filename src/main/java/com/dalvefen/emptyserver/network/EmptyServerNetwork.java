/*
 * Builds one SimpleChannel named emptyserver:main and registers both clientbound messages on it.
 * register must have run before sendTo can deliver either message. sendTo targets a single player
 * through PacketDistributor.PLAYER.
 */
package com.dalvefen.emptyserver.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** 网络通道：服务器向客户端下发屏幕效果数据包。 */
public class EmptyServerNetwork {

    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("emptyserver", "main"))
            .networkProtocolVersion(() -> PROTOCOL_VERSION)
            .clientAcceptedVersions(PROTOCOL_VERSION::equals)
            .serverAcceptedVersions(PROTOCOL_VERSION::equals)
            .simpleChannel();

    public static void register() {
        // Ids follow registration order, so reordering or inserting calls changes the ids that
        // both sides must share.
        int id = 0;
        CHANNEL.registerMessage(id++, ClientboundEyeFlashPacket.class,
                ClientboundEyeFlashPacket::encode,
                ClientboundEyeFlashPacket::decode,
                ClientboundEyeFlashPacket::handle);
        CHANNEL.registerMessage(id++, ClientboundHudEyePacket.class,
                ClientboundHudEyePacket::encode,
                ClientboundHudEyePacket::decode,
                ClientboundHudEyePacket::handle);
    }

    public static void sendTo(ServerPlayer player, Object msg) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }
}
