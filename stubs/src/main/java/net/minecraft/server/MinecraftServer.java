// Stand-in for Minecraft's MinecraftServer (the game is served by no registry here): one overworld, 20 ticks a second.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    private final Path timeFile, entitiesFile;

    /**
     * Time and entities come from this stub's own text files under the world folder, not from
     * Minecraft's level and region data.
     */
    public MinecraftServer(Path worldDir) throws IOException {
        overworld = new ServerLevel(this, new DimensionDataStorage(worldDir.resolve("data")));
        timeFile = worldDir.resolve("time.txt");
        if (Files.exists(timeFile)) {
            String[] t = Files.readString(timeFile).trim().split(" ");
            overworld.setTime(Long.parseLong(t[0]), Long.parseLong(t[1]));
        }
        entitiesFile = worldDir.resolve("entities.dat");
        if (Files.exists(entitiesFile))
            for (String block : Files.readString(entitiesFile).split("\n\n")) {
                if (block.isBlank()) continue;
                CompoundTag tag = CompoundTag.parse(Arrays.asList(block.split("\n")));
                Entity e = EntityType.BY_ID.get(tag.m_128461_("id")).m_20615_(overworld);
                e.load(tag);
                overworld.m_7967_(e);
            }
    }
    public ServerLevel m_129783_() { return overworld; }
    public PlayerList m_6846_() { return playerList; }

    /**
     * Ticks the single overworld between the Forge start and end events, while Minecraft ticks
     * every loaded level.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    public void stop() throws IOException {
        overworld.m_8895_().save();
        Files.createDirectories(timeFile.getParent());
        Files.writeString(timeFile, overworld.m_46467_() + " " + overworld.m_46468_());
        StringBuilder b = new StringBuilder();
        for (Entity e : overworld.entities) b.append(String.join("\n", e.save().lines())).append("\n\n");
        Files.writeString(entitiesFile, b);
    }

    public static class PlayerList {
        private final List<ServerPlayer> players = new ArrayList<>();
        public List<ServerPlayer> m_11314_() { return players; }
        public ServerPlayer m_11259_(UUID id) { return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null); }
        public ServerPlayer byName(String name) { return players.stream().filter(p -> p.name().equalsIgnoreCase(name)).findFirst().orElse(null); }
    }
}
