// Stand-in host: starts the mod as Forge would, then runs the game's server and the first player's client, with a console on standard input.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class Launcher {
    private static final List<String> output = Collections.synchronizedList(new ArrayList<>());
    public final MinecraftServer server;
    public final Minecraft client;
    private boolean stopped;

    private Launcher(MinecraftServer server, Minecraft client) { this.server = server; this.client = client; }

    public static void print(String line) { System.out.println(line); output.add(line); }
    public static List<String> output() { return output; }
    public static String sound(SoundEvent s, SoundSource src, float vol, float pitch) { return s.name() + " " + src + " " + Math.round(vol * 100) / 100f + " " + Math.round(pitch * 100) / 100f; }
    public static String missingTexture(ResourceLocation tex) {
        boolean found = tex.path().startsWith("skins/") || Launcher.class.getClassLoader().getResource("assets/" + tex.namespace() + "/" + tex.path()) != null;
        return found ? "" : " [texture not on classpath]";
    }

    public static void main(String[] args) throws Exception {
        Launcher game = start(Path.of("run"), args.length == 0 ? new String[] {"Steve"} : args);
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) input.add(line);
            } catch (Exception e) { print("[console] " + e); }
            input.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (!game.stopped) {
            for (String line; !game.stopped && (line = input.poll()) != null; ) game.console(line);
            if (game.stopped) break;
            game.tick();
            // Each tick is scheduled 50 ms after the last. Falling behind resets the schedule, so
            // lost ticks are never caught up; the game's server runs them back to back when it
            // lags less than about two seconds.
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            else next = System.nanoTime();
        }
    }

    public static Launcher start(Path runDir, String... names) throws Exception {
        URL modsToml = Launcher.class.getClassLoader().getResource("META-INF/mods.toml");
        if (modsToml == null) throw new IllegalStateException("No META-INF/mods.toml on the classpath");
        String modId;
        try (Reader r = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            List<Config> mods = new TomlParser().parse(r).get("mods");
            modId = mods.get(0).get("modId");
        }
        MinecraftForge.EVENT_BUS.clear();
        EventBus modBus = FMLJavaModLoadingContext.begin().getModEventBus();
        ModLoadingContext.get().setActiveModId(modId);
        List<Class<?>> classes = classesBeside(modsToml);
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class for " + modId));
        modClass.getDeclaredConstructor().newInstance();
        modBus.post(new RegisterEvent());
        modBus.post(new EntityAttributeCreationEvent());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runWork();
        // Subscriber classes are registered only after the setup events above, so mod-bus
        // subscribers miss those events. Forge registers them while constructing the mod, and only
        // for the running dist, which is not checked here.
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s != null && (s.modid().isEmpty() || s.modid().equals(modId)))
                (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        Minecraft client = Minecraft.start();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(client.rendererProviders));
        modBus.post(new RegisterGuiOverlaysEvent(client.overlays));
        Set<Object> loaded = new HashSet<>();
        // Every config type is read from run/config before the server exists, whereas Forge reads
        // server configs from the world's serverconfig folder when the server starts.
        for (ModConfig cfg : ModLoadingContext.get().getConfigs())
            if (loaded.add(cfg.getSpec())) cfg.getSpec().load(runDir.resolve("config").resolve(cfg.getFileName()));

        MinecraftServer server = new MinecraftServer(runDir.resolve("world"));
        ServerLifecycleHooks.current = server;
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        for (String name : names) {
            GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
            ServerPlayer p = new ServerPlayer(server.m_129783_(), profile, players.isEmpty() ? 4 : 0);
            p.m_7678_(0.5, 64, 0.5, 0f, 0f);
            if (players.isEmpty()) client.join(p);
            players.add(p);
        }
        for (ServerPlayer p : players)
            p.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(EnumSet.allOf(ClientboundPlayerInfoUpdatePacket.Action.class), players));
        print("[start] " + modId + " loaded; players " + String.join(", ", names));
        return new Launcher(server, client);
    }

    private static List<Class<?>> classesBeside(URL modsToml) throws Exception {
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(f).toString().replace(f.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                found.add(Class.forName(name, false, Launcher.class.getClassLoader()));
            }
        }
        return found;
    }

    public ServerPlayer player(String name) { return name == null ? server.m_6846_().m_11314_().get(0) : server.m_6846_().byName(name); }

    public void tick() {
        server.tick();
        client.tick();
    }

    public void console(String line) {
        line = line.trim();
        if (line.isEmpty()) return;
        boolean chat = line.startsWith("/");
        String cmd = chat ? line.substring(1) : line;
        String[] a = cmd.split(" +");
        ServerLevel level = server.m_129783_();
        CommandSourceStack source = source(chat);
        try {
            switch (a[0]) {
                case "time" -> {
                    long n = Long.parseLong(a[2]);
                    // Only the overworld changes, and only a bare tick count is accepted. Any word
                    // other than add sets the time. Vanilla's time command sets every level and
                    // takes names such as day.
                    level.setDayTime(a[1].equals("add") ? level.m_46468_() + n : n);
                    print("[time] " + level.m_46468_());
                }
                case "tp" -> {
                    ServerPlayer p = player(a.length == 5 ? a[1] : null);
                    int i = a.length - 3;
                    // Only plain numbers parse; relative ~ coordinates throw NumberFormatException
                    // and are reported below.
                    p.m_6034_(Double.parseDouble(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]));
                    print("[tp] " + p.name() + " @" + p.at());
                }
                case "setblock" -> {
                    BlockPos pos = pos(a);
                    Block b = Blocks.BY_NAME.get(a[4]);
                    if (b == null) throw new IllegalArgumentException("Unknown block " + a[4]);
                    level.m_46597_(pos, b.m_49966_());
                    // Vanilla setblock places only the lower half of a door, but here the upper
                    // half is added as well.
                    if (b instanceof DoorBlock) level.m_46597_(pos.m_7494_(), b.m_49966_().m_61124_(BlockStateProperties.f_61401_, DoubleBlockHalf.UPPER));
                }
                case "use" -> MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player(null), pos(a)));
                case "sleep" -> MinecraftForge.EVENT_BUS.post(new PlayerSleepInBedEvent(player(null)));
                case "sprint" -> { for (int n = Integer.parseInt(a[1]); n > 0; n--) tick(); }
                case "suggest" -> {
                    String partial = cmd.substring("suggest ".length());
                    boolean asPlayer = partial.startsWith("/");
                    print("[suggest] " + String.join(", ", server.dispatcher.suggest(asPlayer ? partial.substring(1) : partial, source(asPlayer))));
                }
                case "screen" -> client.render(level.entities);
                case "tab" -> print("[tab] " + String.join(", ", client.m_91403_().tab()));
                case "stop" -> stop();
                default -> server.dispatcher.execute(cmd, source);
            }
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        } catch (RuntimeException e) {
            print("[console] " + Component.m_237113_("Could not run '" + line + "': " + e).m_130940_(ChatFormatting.RED));
        }
    }

    private CommandSourceStack source(boolean firstPlayer) {
        return firstPlayer ? new CommandSourceStack(server, player(null), player(null).permissionLevel) : new CommandSourceStack(server, null, 4);
    }

    private static BlockPos pos(String[] a) { return new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])); }

    public void stop() {
        try { server.stop(); } catch (IOException e) { throw new UncheckedIOException(e); }
        stopped = true;
        print("[stop] world saved");
    }
}
