/*
 * Checks the world-altering events started from console commands: evidence putting out torches,
 * and the shrine that build places and announces. It also covers the visitor at a door and the
 * ways a visit ends, and the ordered climax sequence with its cleanup when the target leaves or
 * dies.
 */
package com.dalvefen.emptyserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvefen.emptyserver.phantom.VisitorManager;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 6, 7, 8 and 12: evidence, build, visitor and climax. */
class WorldJobsTest {
    @TempDir Path dir;

    @Test
    void evidencePutsOutOneTorchAtATime() throws Exception {
        Game g = Game.start(dir, null);
        g.run("setblock 3 64 0 torch", "setblock 2 65 1 wall_torch", "setblock 8 64 0 torch");
        // The wall torch goes first and each call takes one torch; the torch at 8,64,0 is not
        // taken in three calls, so the third call only plays a quieter, lower sound.
        assertEquals(List.of("[block] 2,65,1 air", "[sound Steve] extinguish BLOCKS 0.7 1.2"), g.run("/emptyserver evidence"));
        assertEquals(List.of("[block] 3,64,0 air", "[sound Steve] extinguish BLOCKS 0.7 1.2"), g.run("/emptyserver evidence"));
        assertEquals(List.of("[sound Steve] extinguish BLOCKS 0.35 0.8"), g.run("/emptyserver evidence"));
    }

    @Test
    void buildPlacesTheShrineAndWhispersWhere() throws Exception {
        Game g = Game.start(dir, null);
        String out = g.out("/emptyserver build as Null");
        Matcher m = Pattern.compile("<Null> te deje algo en (-?\\d+) 64 (-?\\d+)").matcher(out);
        assertTrue(m.find(), out);
        int x = Integer.parseInt(m.group(1)), z = Integer.parseInt(m.group(2));
        // The shrine must lie 16 to 40 blocks horizontally from the origin, at y 64.
        double dist = Math.hypot(x, z);
        assertTrue(dist >= 16 && dist <= 40, "at " + dist);
        // Expected layout: two cobblestone blocks topped by a torch, an unlit campfire one block
        // along +x, and a written sign one block along -x.
        for (String line : List.of(x + ",64," + z + " cobblestone", x + ",65," + z + " cobblestone", x + ",66," + z + " torch",
                (x + 1) + ",64," + z + " campfire[lit=false]", "[sign] " + (x - 1) + ",64," + z + " \"Null\" \"estuve aqui\""))
            assertTrue(out.contains(line), line + " in " + out);
    }

    @Test
    void visitorKnocksAndEndsByClickOrByOpeningTheDoor() throws Exception {
        Game g = Game.start(dir, null);
        // With no door nearby, the visitor is refused.
        assertTrue(g.out("/emptyserver visitor").contains("(red) No hay ninguna puerta cerca"));
        g.run("setblock 4 64 0 oak_door");
        assertTrue(g.out("/emptyserver visitor as Null").contains("<Null> estoy en tu puerta"));
        String knocks = g.out("sprint 300");
        // A waiting visitor knocks at least 15 times in 300 ticks.
        assertTrue(knocks.lines().filter(l -> l.startsWith("[sound Steve] knock BLOCKS 1.3")).count() >= 15);
        assertTrue(knocks.contains("[chat Steve] <Null> "));
        // Using the door's upper half at 4,65,0 ends the visit with thanks and an extinguish
        // sound.
        String thanks = g.out("use 4 65 0");
        assertTrue(thanks.contains("<Null> gracias. ya me voy") && thanks.contains("extinguish"));
        g.run("/emptyserver visitor as Null");
        String opened = g.out("sprint 620");
        // Left unanswered for 620 ticks, the visitor opens the door and says it is inside.
        assertTrue(opened.contains("[block] 4,65,0 oak_door[half=upper,open=true]") && opened.contains("<Null> ya estoy dentro"));
        g.run("/emptyserver visitor as Null");
        // The door is still open from before, and the next visitor remarks on it.
        assertTrue(g.out("sprint 620").contains("<Null> la puerta ya estaba abierta. lo se"));
        // 101 lies above the intensity range of 0 to 100, so the threshold is never met and the
        // visitor leaves the door shut.
        g = Game.start(dir, "[general]\nvisitorOpenIntensity = 101\n");
        g.run("setblock 4 64 0 oak_door", "/emptyserver visitor as Null");
        String back = g.out("sprint 620");
        assertTrue(back.contains("<Null> volvere otro dia") && !back.contains("open=true"));
    }

    @Test
    void onlyTheDoorItsTopAndTheBlockBelowEndAVisitAndOneVisitAtATime() throws Exception {
        Game g = Game.start(dir, null);
        g.run("setblock 4 64 0 oak_door", "/emptyserver visitor");
        // While a visit runs, a second request fails with the same no-door error.
        assertTrue(g.out("/emptyserver visitor").contains("(red) No hay ninguna puerta cerca"));
        // Using the block beside the door or the one above its top does not end the visit, but the
        // block below does.
        assertFalse(g.out("use 5 64 0", "use 4 66 0").contains("gracias"));
        assertTrue(g.out("use 4 63 0").contains("gracias"));
        g.run("/emptyserver visitor");
        assertTrue(g.out("use 4 65 0").contains("gracias"));
        ServerPlayer steve = g.player(null);
        assertTrue(VisitorManager.INSTANCE.startVisit(steve, "Null", 0, RandomSource.m_216327_()));
        // startVisit refuses a second visit for the same player.
        assertFalse(VisitorManager.INSTANCE.startVisit(steve, "Null", 0, RandomSource.m_216327_()));
    }

    @Test
    void climaxPlaysInOrderAndMarksItDone() throws Exception {
        Game g = Game.start(dir, null);
        g.run("setblock 3 64 0 torch", "setblock -4 64 2 wall_torch");
        List<String> out = g.run("/emptyserver climax as Null", "sprint 200");
        String[] order = {"[effect Steve] darkness 240", "8042ms behind", "<Null> por fin solos", "cave MASTER", "[block] 3,64,0 air",
            "[entity] + emptyserver:watcher @0.5,64.0,-2.5", "heartbeat", "<Null> no mires atras", "<Null> estoy justo detras de ti",
            "shriek", "[net Steve] emptyserver:main #0", "<Null> te encontre, Steve", "[particles] smoke x24",
            "[entity] - emptyserver:watcher", "[sign] 0,64,-1 \"Steve\" \"siempre aqui\"", "<Null> ahora si estas solo",
            "(gray) Steve lost connection: Timed out"};
        int at = 0;
        for (String step : order) {
            while (at < out.size() && !out.get(at).contains(step)) at++;
            // The steps must appear as a subsequence, because the index only moves forward and is
            // not advanced past a match, so a later step may match the same line but never an
            // earlier one.
            assertTrue(at < out.size(), "missing in order: " + step + " in " + out);
        }
        assertTrue(g.out("emptyserver status").endsWith("climax: true"));
    }

    @Test
    void climaxEndsWithItsStalkerWhenTheTargetLeavesOrDies() throws Exception {
        Game g = Game.start(dir, null);
        g.run("/emptyserver climax", "sprint 70");
        assertEquals(1, g.host.server.m_129783_().entities.size());
        // Clearing the list from m_6846_().m_11314_() removes the target, and the stalker at
        // 0.5,64.0,-2.5 goes on the next tick.
        g.host.server.m_6846_().m_11314_().clear();
        assertTrue(g.out("sprint 1").contains("[entity] - emptyserver:watcher @0.5,64.0,-2.5"));
        g = Game.start(dir, null);
        g.run("/emptyserver climax", "sprint 70");
        // Killing the target with 20 damage ends the climax in the same way.
        g.player(null).m_6469_(g.player(null).m_269291_().m_269333_(g.player(null)), 20f);
        assertTrue(g.out("sprint 1").contains("[entity] - emptyserver:watcher @0.5,64.0,-2.5"));
        // Once the stalker is removed, nothing more prints in 200 ticks.
        assertTrue(g.out("sprint 200").isEmpty());
    }
}
