// Stand-in for Forge's SimpleChannel (Forge is served by no registry here): encodes each message and, for the client's player, decodes and handles it.
package net.minecraftforge.network.simple;

import host.Launcher;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        // The id is only logged later and never used to pick the decoder.
        messages.put(type, new Message<>(id, encoder, decoder, handler));
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        Message<M> m = (Message<M>) messages.get(msg.getClass());
        if (m == null) throw new IllegalArgumentException("Invalid message " + msg.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        m.encoder().accept(msg, buf);
        Launcher.print("[net " + target.player().name() + "] " + name + " #" + m.id());
        // Unlike Forge, nothing crosses a connection: the message is decoded from the same buffer
        // and handled at once, or dropped when the player has no client.
        if (target.player().f_8906_.client == null) return;
        NetworkEvent.Context ctx = new NetworkEvent.Context();
        m.handler().accept(m.decoder().apply(buf), () -> ctx);
    }
}
