/*
 * Checks that booting registers the config file, the watcher entity type with its attributes, the
 * network channel and the command. It also checks that config values load and out-of-range ones
 * fall back to defaults, and that intensity changes obey range and permission, survive a restart
 * and can be reset.
 */
package com.dalvefen.emptyserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvefen.emptyserver.network.ClientboundEyeFlashPacket;
import com.dalvefen.emptyserver.network.EmptyServerNetwork;
import com.dalvefen.emptyserver.registry.ModEntities;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.file.Path;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1-3: loading, the config file, and /emptyserver status, intensity and reset. */
class LoadAndCommandsTest {
    @TempDir Path dir;

    @Test
    void loadRegistersConfigEntityChannelAndCommand() throws Exception {
        Game g = Game.start(dir, null);
        assertTrue(ModLoadingContext.get().getConfigs().stream().anyMatch(c -> c.getFileName().equals("emptyserver-common.toml")));
        assertEquals(ModEntities.WATCHER.get(), ForgeRegistries.ENTITY_TYPES.entries.get(new ResourceLocation("emptyserver", "watcher")));
        assertNotNull(EntityType.ATTRIBUTES.get(ModEntities.WATCHER.get()).bases().get(Attributes.f_22279_));
        int mark = host.Launcher.output().size();
        EmptyServerNetwork.sendTo(g.player(null), new ClientboundEyeFlashPacket());
        // The eye-flash packet prints as message index 0 on the main channel.
        assertEquals("[net Steve] emptyserver:main #0", host.Launcher.output().get(mark));
        assertTrue(g.out("emptyserver status").contains("intensidad: 0.0/100"));
    }

    @Test
    void configSetsValuesAndOutOfRangeKeepsDefault() throws Exception {
        Game g = Game.start(dir, "[general]\nintensityPerDay = 10.0\nvisitorOpenIntensity = 500\n");
        // The first sprint records the day, time add 24000 moves one full day, and the second
        // sprint adds one day's growth of 10.0.
        g.run("sprint 1", "time add 24000", "sprint 1");
        assertEquals(10.0, g.data().intensity);
        // 500 is out of range, so the default 70 stays.
        assertEquals(70, Config.VISITOR_OPEN_INTENSITY.get());
        g = Game.start(dir, "[general]\nintensityPerDay = 500.0\n");
        g.run("sprint 1", "time add 24000", "sprint 1");
        // 500.0 per day is out of range, so one day at the default rate gives 6.0.
        assertEquals(6.0, g.data().intensity);
    }

    @Test
    void statusIntensityResetAndPersistence() throws Exception {
        Game g = Game.start(dir, null, "Steve", "Alex");
        assertTrue(g.out("/emptyserver intensity 42").contains("[chat Steve] Intensidad = 42"));
        assertTrue(g.out("/emptyserver intensity 150").contains("(red) Integer must not be more than 100, found 150"));
        // The rejected 150 leaves the earlier 42 in place.
        assertEquals(42.0, g.data().intensity);
        CommandSourceStack alex = new CommandSourceStack(g.host.server, g.player("Alex"), 0);
        // Alex, at permission level 0, must get a syntax error rather than change the intensity.
        assertThrows(CommandSyntaxException.class, () -> g.host.server.dispatcher.execute("emptyserver intensity 5", alex));
        g.run("stop");

        // Stop saves, and a new game in the same folder reads 42 back.
        Game again = Game.start(dir, null);
        assertTrue(again.out("emptyserver status").contains("intensidad: 42.0/100"));
        again.run("/emptyserver reset");
        assertEquals(0.0, again.data().intensity);
        // Reset zeroes intensity and puts lastDay back to -1.
        assertEquals(-1, again.data().lastDay);
    }
}
