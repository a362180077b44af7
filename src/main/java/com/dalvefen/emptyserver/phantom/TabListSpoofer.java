package com.dalvefen.emptyserver.phantom;

import com.mojang.authlib.GameProfile;
import com.dalvefen.emptyserver.EmptyServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

/**
 * Inserta una entrada FALSA en la lista TAB (con nombre inventado) vía reflexión
 * sobre un paquete de "player info update".
 *
 * Envuelto en try/catch total: si la reflexión sobre el paquete falla, no se tira
 * el server. Si falla, simplemente no aparece la entrada (sin crash).
 */
public final class TabListSpoofer {

    /**
     * The id is derived from the name, so the same phantom name always gives the same UUID and
     * remove() can target the entry add() created without storing it.
     */
    private static UUID ghostIdFor(String phantomName) {
        return UUID.nameUUIDFromBytes(("EmptyServerGhost:" + phantomName).getBytes());
    }

    /** Mete la entrada fantasma en la lista TAB de TODOS los jugadores conectados. */
    public static void addForAll(MinecraftServer server, String phantomName) {
        // With no server there are no players to update, so nothing is sent.
        if (server == null) return;
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            add(p, phantomName);
        }
    }

    /** Quita la entrada fantasma de la lista TAB de todos. */
    public static void removeForAll(MinecraftServer server, String phantomName) {
        // With no server there are no players to update, so nothing is sent.
        if (server == null) return;
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            remove(p, phantomName);
        }
    }

    /** Aparece UNA entrada de lista TAB con nombre inventado para el jugador. */
    public static void add(ServerPlayer player, String phantomName) {
        try {
            UUID ghostId = ghostIdFor(phantomName);
            GameProfile profile = new GameProfile(ghostId, phantomName);

            // A null entry means no 7-argument constructor exists, so nothing is sent.
            Object entry = buildEntry(ghostId, profile);
            if (entry == null) return;

            ClientboundPlayerInfoUpdatePacket packet = buildUpdatePacket(player, entry);
            if (packet == null) return;

            player.f_8906_.m_9829_(packet);
        } catch (Throwable t) {
            // Reflexión rota → no spoofeamos la tab, el server sigue vivo.
            EmptyServer.LOGGER.debug("TabList add fallo (ignorado): {}", t.toString());
        }
    }

    /** Borra la entrada fantasma de la lista TAB del jugador. */
    public static void remove(ServerPlayer player, String phantomName) {
        try {
            UUID ghostId = ghostIdFor(phantomName);
            // Removal needs only the UUID that add() derived from the same name.
            ClientboundPlayerInfoRemovePacket packet =
                    new ClientboundPlayerInfoRemovePacket(List.of(ghostId));
            player.f_8906_.m_9829_(packet);
        } catch (Throwable t) {
            EmptyServer.LOGGER.debug("TabList remove fallo (ignorado): {}", t.toString());
        }
    }

    /**
     * Construye Entry por reflexión. La clase ClientboundPlayerInfoUpdatePacket$Entry no
     * es pública; buscamos el constructor de 7 args y lo invocamos con valores mínimos
     * razonables. Si no existe, devolvemos null (no-op).
     */
    private static Object buildEntry(UUID id, GameProfile profile) throws Exception {
        Class<?> entryClass =
                Class.forName("net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket$Entry");
        // The first declared constructor with exactly 7 parameters is used, and its argument order
        // must match the list below. Otherwise newInstance throws, add() logs it, and nothing is
        // sent.
        for (Constructor<?> c : entryClass.getDeclaredConstructors()) {
            if (c.getParameterCount() == 7) {
                c.setAccessible(true);
                // (UUID, GameProfile, boolean listed, int latency,
                // GameType, Component displayName, RemoteChatSession.Data) → 7 args.
                return c.newInstance(id, profile, true, 0, GameType.SURVIVAL, null, null);
            }
        }
        return null;
    }

    /** Crea el paquete con las acciones ADD_PLAYER + UPDATE_LISTED y le mete nuestra entry por reflexión. */
    private static ClientboundPlayerInfoUpdatePacket buildUpdatePacket(ServerPlayer real, Object entry)
            throws Exception {
        Class<?> actionClass =
                Class.forName("net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket$Action");
        // valueOf throws if the constant name is absent; add() catches it and sends nothing.
        Object addPlayer = Enum.valueOf((Class<Enum>) actionClass, "ADD_PLAYER");
        Object updateListed = Enum.valueOf((Class<Enum>) actionClass, "UPDATE_LISTED");
        EnumSet actions = EnumSet.of((Enum) addPlayer, (Enum) updateListed);

        // Constructor público (EnumSet<Action>, Collection<ServerPlayer>): lo usamos y luego
        // reemplazamos la lista de entries por la nuestra vía reflexión sobre el campo.
        ClientboundPlayerInfoUpdatePacket packet =
                new ClientboundPlayerInfoUpdatePacket(actions, List.of(real));

        // The packet is built with the real player only to reach the public constructor. This
        // relies on the first List-typed declared field being the entry list, which is then
        // swapped for the ghost entry.
        for (Field f : ClientboundPlayerInfoUpdatePacket.class.getDeclaredFields()) {
            if (List.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                // A single-entry immutable list, so the packet carries only the ghost.
                f.set(packet, List.of(entry));
                return packet;
            }
        }
        // Si no hallamos el campo, el paquete sigue llevando el perfil REAL del jugador.
        return packet;
    }

    /**
     * Static helpers only; no instances.
     */
    private TabListSpoofer() {}
}
