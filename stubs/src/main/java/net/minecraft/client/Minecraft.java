// Stand-in for Minecraft's client (the game is served by no registry here): the first player's client, ticking and drawing by printing.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import host.Launcher;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Minecraft {
    public static final int WIDTH = 427, HEIGHT = 240;
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public final Font f_91062_ = new Font();
    private final ClientPacketListener connection = new ClientPacketListener();
    private final List<Runnable> tasks = new ArrayList<>();
    public final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();
    public final Map<EntityType<?>, EntityRendererProvider<?>> rendererProviders = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();

    public static Minecraft m_91087_() { return instance; }
    public static Minecraft start() { return instance = new Minecraft(); }
    public void join(ServerPlayer player) { player.f_8906_.client = connection; f_91074_ = new LocalPlayer(player); }
    public ClientPacketListener m_91403_() { return connection; }
    /**
     * Always queues the task for the next tick, whereas the game's client runs it at once when
     * called on its own thread outside another task.
     */
    public void execute(Runnable r) { tasks.add(r); }

    public void tick() {
        List<Runnable> now = new ArrayList<>(tasks);
        tasks.clear();
        now.forEach(Runnable::run);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void render(List<Entity> entities) {
        Launcher.print("[screen] " + WIDTH + "x" + HEIGHT);
        overlays.forEach((id, overlay) -> {
            Launcher.print(" overlay " + id);
            overlay.render(new ForgeGui(), new GuiGraphics(), 0f, WIDTH, HEIGHT);
        });
        for (Entity e : entities) {
            EntityRendererProvider<?> provider = rendererProviders.get(e.type());
            // Entities whose type got no provider through the renderer event are skipped, vanilla
            // types included.
            if (provider == null) continue;
            EntityRenderer r = renderers.computeIfAbsent(e.type(), t -> provider.create(new EntityRendererProvider.Context()));
            Launcher.print(" entity " + e.type() + " @" + e.at());
            PoseStack pose = new PoseStack();
            pose.m_85837_(e.m_20185_() - f_91074_.m_20185_(), e.m_20186_() - f_91074_.m_20188_(), e.m_20189_() - f_91074_.m_20189_());
            r.m_7392_(e, e.yaw(), 0f, pose, type -> new PrintingConsumer(type.name() + " " + type.texture() + Launcher.missingTexture(type.texture())), 0xF000F0);
            if (pose.depth() != 1) Launcher.print("  pose stack left unbalanced");
        }
    }

    private static final class PrintingConsumer implements VertexConsumer {
        private Vector3f pos;
        private float u, v;

        PrintingConsumer(String type) { Launcher.print("  quad " + type); }
        public VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) { pos = m.transformPosition(new Vector3f(x, y, z)); return this; }
        public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
        public VertexConsumer m_7421_(float u, float v) { this.u = u; this.v = v; return this; }
        public VertexConsumer m_86008_(int overlay) { return this; }
        public VertexConsumer m_85969_(int light) { return this; }
        public VertexConsumer m_252939_(Matrix3f m, float x, float y, float z) { return this; }
        /**
         * Only position and UV are printed; colour, overlay, light and normal given to the other
         * calls are dropped.
         */
        public void m_5752_() { Launcher.print(String.format("   vertex %.2f,%.2f,%.2f uv %.0f,%.0f", pos.x, pos.y, pos.z, u, v)); }
    }

    public static class ClientPacketListener {
        private final Map<UUID, PlayerInfo> players = new LinkedHashMap<>();
        public PlayerInfo m_104949_(UUID id) { return players.get(id); }
        public void add(GameProfile profile) { players.put(profile.getId(), new PlayerInfo(profile)); }
        public void remove(UUID id) { players.remove(id); }
        public List<String> tab() { return players.values().stream().filter(p -> p.listed).map(p -> p.profile.getName()).toList(); }
    }
}
