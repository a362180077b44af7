/*
 * Drives the watcher entity through its console-spawned forms and behaviours and checks the
 * printed entity, network, particle, hurt and screen lines. It covers the watcher that flashes
 * when approached or leaves when ignored, the eye quad, drifting eyes that leave one watcher, and
 * the hunt. It also covers state kept across a restart, the HUD eye packet with its cap and
 * distortion, and the renderer's skin choice.
 */
package com.dalvefen.emptyserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvefen.emptyserver.client.WatcherRenderer;
import com.dalvefen.emptyserver.entity.WatcherEntity;
import com.dalvefen.emptyserver.network.ClientboundHudEyePacket;
import com.dalvefen.emptyserver.network.EmptyServerNetwork;
import com.dalvefen.emptyserver.registry.ModEntities;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 9, 10, 11 and 15: the Watcher, the eye, the eyes, the hunt, the overlays and the renderer. */
class WatcherJobsTest {
    @TempDir Path dir;

    /**
     * Asserts that the level from m_129783_ holds exactly one entity and returns it, so every
     * caller also checks that nothing else is present.
     */
    private static Entity only(Game g) {
        List<Entity> all = g.host.server.m_129783_().entities;
        assertEquals(1, all.size());
        return all.get(0);
    }

    /**
     * Teleports the player dx blocks along x from the entity, at y 64 and the entity's z; the
     * format rounds both to one decimal.
     */
    private static void tpNear(Game g, Entity e, double dx) { g.run(String.format("tp %.1f 64 %.1f", e.m_20185_() + dx, e.m_20189_())); }

    private static long count(List<String> out, String part) { return out.stream().filter(l -> l.contains(part)).count(); }

    @Test
    void watcherFlashesWhenApproachedAndLeavesAlone() throws Exception {
        Game g = Game.start(dir, null);
        g.run("/emptyserver watcher");
        Entity w = only(g);
        double dist = Math.hypot(w.m_20185_() - 0.5, w.m_20189_() - 0.5);
        // The watcher must spawn 24 to 45 blocks horizontally from 0.5, 0.5.
        assertTrue(dist >= 24 && dist <= 45, "at " + dist);
        assertTrue(g.out("screen").contains("texture minecraft:skins/steve"));
        tpNear(g, w, 5);
        List<String> flash = g.run("sprint 1", "screen");
        // Within 5 blocks a single tick is enough to send flash packet #0 and fill the whole 427
        // by 240 screen.
        assertTrue(flash.containsAll(List.of("[net Steve] emptyserver:main #0", "  fill 0,0 427,240 #D4FFFFFF")));
        // The watcher leaves with exactly one smoke burst of 18 particles.
        assertTrue(count(flash, "[particles] smoke x18") == 1 && count(flash, "[entity] - emptyserver:watcher") == 1);
        String mid = g.out("sprint 26", "screen");
        // 26 ticks later the eye image is drawn at full colour, and 30 ticks after that nothing is
        // blitted.
        assertTrue(mid.contains("blit emptyserver:textures/misc/eye.png @85,48 256x144") && mid.contains("colour 1.00,1.00,1.00,1.00"));
        assertTrue(g.out("sprint 30", "screen").lines().noneMatch(l -> l.contains("blit")));
        g.run("/emptyserver watcher");
        // A watcher that nobody approaches is removed within 241 ticks.
        assertEquals(1, count(g.run("sprint 241"), "[entity] - emptyserver:watcher"));
    }

    @Test
    void eyeFormDrawsTheCameraFacingQuad() throws Exception {
        Game g = Game.start(dir, null);
        g.run("/emptyserver eye");
        List<String> screen = g.run("screen");
        assertTrue(screen.contains("  quad entity_translucent emptyserver:textures/misc/eye.png"), screen.toString());
        // The eye form draws one translucent quad of four vertices.
        assertEquals(4, count(screen, "   vertex "));
    }

    @Test
    void eyesDriftInThenFlashVanishAndLeaveAWatcher() throws Exception {
        Game g = Game.start(dir, null);
        g.run("/emptyserver eyes");
        int eyes = g.host.server.m_129783_().entities.size();
        // The command spawns one to six eyes.
        assertTrue(eyes >= 1 && eyes <= 6);
        List<String> out = g.run("sprint 300");
        assertEquals(1, count(out, "[net Steve] emptyserver:main #0"));
        assertEquals(eyes, count(out, "[entity] - emptyserver:watcher"));
        // Within 300 ticks one flash packet goes out, every eye is removed, and a single watcher
        // in WATCH behaviour remains.
        assertTrue(((WatcherEntity) only(g)).getBehavior() == WatcherEntity.WATCH);
    }

    @Test
    void huntChasesHitsAndEndsWhenOutOfReach() throws Exception {
        Game g = Game.start(dir, null);
        g.run("/emptyserver hunt as Null");
        Entity hunter = only(g);
        // At its spawn distance the hunter deals no damage in 20 ticks.
        assertTrue(g.run("sprint 20").stream().noneMatch(l -> l.contains("[hurt")));
        tpNear(g, hunter, 6);
        List<String> chase = g.run("sprint 40");
        // Once the player is close, the lines show flash packet #0, a 3.0 hit taking health from
        // 20 to 17, and packet #1.
        assertTrue(chase.containsAll(List.of("[net Steve] emptyserver:main #0", "[hurt Steve] 3.0 -> 17.0", "[net Steve] emptyserver:main #1")));
        assertTrue(count(chase, "shriek HOSTILE") == 1 && count(chase, "[chat Steve] <Null> ") >= 3);
        long hits = count(chase, "[hurt Steve]");
        // Over 40 ticks the hunter lands two to four hits.
        assertTrue(hits >= 2 && hits <= 4, "hits " + hits);
        // The screen shows one tinted overlay for each hit taken.
        assertEquals(hits, count(g.run("screen"), "colour 1.00,0.85,0.85,0.72"));
        g.run("tp 300 64 300");
        List<String> end = g.run("sprint 130");
        // Going 300 blocks away ends the hunt, with packet #1 sent once and no overlays left.
        assertEquals(1, count(end, "[net Steve] emptyserver:main #1"));
        assertEquals(0, count(g.run("screen"), "blit"));
    }

    @Test
    void followingAndHuntingWatchersKeepTheirStateAcrossSaveAndReload() throws Exception {
        Game g = Game.start(dir, null);
        g.run("/emptyserver hunt as Null");
        tpNear(g, only(g), 6);
        // Stopping mid-hunt saves the watcher, and the reload must resume the hunt, hurting Steve
        // and whispering as Null.
        g.run("sprint 5", "stop");
        Game again = Game.start(dir, null);
        assertEquals(WatcherEntity.HUNT, ((WatcherEntity) only(again)).getBehavior());
        List<String> chase = again.run("sprint 60");
        assertTrue(count(chase, "[hurt Steve]") >= 1 && count(chase, "[chat Steve] <Null> ") >= 1, chase.toString());
        again.run("tp 300 64 300");
        assertEquals(1, count(again.run("sprint 130"), "[net Steve] emptyserver:main #1"));
        Game.start(dir.resolve("eyes"), null).run("/emptyserver eyes", "stop");
        // Eyes saved in their own folder must come back as FOLLOW eyes with m_6134_() above 2.
        for (Entity e : Game.start(dir.resolve("eyes"), null).host.server.m_129783_().entities)
            assertTrue(((WatcherEntity) e).getBehavior() == WatcherEntity.FOLLOW && ((WatcherEntity) e).isEye() && ((WatcherEntity) e).m_6134_() > 2);
    }

    @Test
    void hudPacketRoundTripCapAndDistortion() throws Exception {
        Game g = Game.start(dir, null);
        for (int i = 0; i < 15; i++) EmptyServerNetwork.sendTo(g.player(null), new ClientboundHudEyePacket(ClientboundHudEyePacket.ADD));
        // Fifteen ADD packets draw only 12 eyes, because the overlay is capped at 12.
        assertEquals(12, count(g.run("sprint 1", "screen"), "blit"));
        FriendlyByteBuf buf = new FriendlyByteBuf().writeByte(7);
        // A packet decoded from the single byte 7 brings one screen fill and one text line, and no
        // line containing 'missing'.
        EmptyServerNetwork.sendTo(g.player(null), ClientboundHudEyePacket.decode(buf));
        List<String> distort = g.run("sprint 1", "screen");
        assertTrue(count(distort, "fill 0,0 427,240 #") == 1 && count(distort, "text \"") == 1 && count(distort, "missing") == 0);
        assertEquals(0, count(g.run("sprint 90", "screen"), "blit"));
        EmptyServerNetwork.sendTo(g.player(null), new ClientboundHudEyePacket(ClientboundHudEyePacket.ADD));
        EmptyServerNetwork.sendTo(g.player(null), new ClientboundHudEyePacket(ClientboundHudEyePacket.END));
        // END clears the eyes at once.
        assertEquals(0, count(g.run("sprint 1", "screen"), "blit"));
        EmptyServerNetwork.sendTo(g.player(null), new ClientboundHudEyePacket(ClientboundHudEyePacket.ADD));
        g.player(null).m_6469_(g.player(null).m_269291_().m_269333_(g.player(null)), 20f);
        // 20 damage through m_6469_ clears them as well.
        assertEquals(0, count(g.run("sprint 1", "screen"), "blit"));
    }

    @Test
    void rendererSkinOrderAndWatcherWithoutTargetIsRemoved() throws Exception {
        Game g = Game.start(dir, null, "Steve", "Alex");
        WatcherRenderer renderer = new WatcherRenderer(new EntityRendererProvider.Context());
        WatcherEntity w = ModEntities.WATCHER.get().m_20615_(g.host.server.m_129783_());
        w.setTargetId(g.player("Alex").m_20148_());
        // The skin follows the target player while one matches.
        assertEquals("minecraft:skins/alex", renderer.m_5478_(w).toString());
        w.setTargetId(UUID.randomUUID());
        // A target that matches no player falls back to Steve's skin.
        assertEquals("minecraft:skins/steve", renderer.m_5478_(w).toString());
        g.player(null).f_8906_.m_9829_(new ClientboundPlayerInfoRemovePacket(List.of(g.player(null).m_20148_())));
        // After the info remove packet is sent to Steve, the default wide texture is used.
        assertEquals("minecraft:textures/entity/player/wide/steve.png", renderer.m_5478_(w).toString());
        w.m_7678_(500, 64, 500, 0, 0);
        g.host.server.m_129783_().m_7967_(w);
        // Spawned far off with a target matching no player, the watcher is removed on the next
        // tick.
        assertEquals(1, count(g.run("sprint 1"), "[entity] - emptyserver:watcher"));
    }
}
