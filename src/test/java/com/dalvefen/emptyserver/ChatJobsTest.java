/*
 * Checks the fake chat features by booting a server through Game and matching the printed lines.
 * It covers join and leave messages with the tab list, whispers to one player, fake logs to all,
 * the night-only sleep message, and PhantomNames.pick fed by a scripted random source.
 */
package com.dalvefen.emptyserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvefen.emptyserver.phantom.PhantomNames;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import net.minecraft.util.RandomSource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 4, 5 and 14: fake join/leave with the tab list, whispers and fake logs, the sleep gag; PhantomNames.pick. */
class ChatJobsTest {
    @TempDir Path dir;

    @Test
    void joinAndLeaveReachEveryChatAndTheTabList() throws Exception {
        Game g = Game.start(dir, null, "Steve", "Alex");
        List<String> join = g.run("/emptyserver join as Ghost");
        assertTrue(join.contains("[chat Steve] (yellow) Ghost joined the game") && join.contains("[chat Alex] (yellow) Ghost joined the game"));
        assertEquals("[tab] Steve, Alex, Ghost", g.out("tab"));
        assertTrue(g.run("/emptyserver leave as Ghost").contains("[chat Alex] (yellow) Ghost left the game"));
        assertEquals("[tab] Steve, Alex", g.out("tab"));
        // Completing the partial name P must list exactly these two names, in this order.
        assertEquals("[suggest] Pellmarsh, Player267", g.out("suggest /emptyserver join as P"));
    }

    @Test
    void whispersGoToTheTargetAloneAndLogsToEveryone() throws Exception {
        Game g = Game.start(dir, null, "Steve", "Alex");
        g.run("tp 12 64 -7");
        // Without 'on', all seven whispers must land in Steve's chat alone, and no line may name
        // Alex or contain 'missing'.
        String whispers = g.out("/emptyserver whisper as Null", "/emptyserver whisper as Null", "/emptyserver whisper as Null",
                "/emptyserver whisper as Null", "/emptyserver whisper as Null", "/emptyserver whisper as Null", "/emptyserver whisper as Null");
        assertFalse(whispers.contains("Alex") || whispers.contains("missing"));
        assertEquals(7, whispers.lines().filter(l -> l.startsWith("[chat Steve] <Null> ")).count());
        assertTrue(g.out("/emptyserver whisper on Alex as Null").startsWith("[chat Alex] <Null> "));
        List<String> log = g.run("/emptyserver log as Null");
        // The log reaches both players, so two lines print, and the second one is Alex's, in gray.
        assertEquals(2, log.size());
        assertTrue(log.get(1).startsWith("[chat Alex] (gray) "));
        // From the console a whisper needs 'on' to find a player, and an absent name fails with a
        // different error.
        assertEquals("[console] (red) A player is required to run this command here", g.out("emptyserver whisper"));
        assertEquals("[console] (red) No player was found", g.out("emptyserver whisper on Nobody"));
    }

    @Test
    void sleepGagAboutHalfTheNightsAndNeverByDay() throws Exception {
        Game g = Game.start(dir, null);
        // At the starting time eight sleeps print nothing, since the gag must never fire by day.
        assertTrue(g.run("sleep", "sleep", "sleep", "sleep", "sleep", "sleep", "sleep", "sleep").isEmpty());
        g.run("time set 18000");
        long lines = 0;
        for (int i = 0; i < 60; i++) lines += g.run("sleep").stream().filter(l -> l.matches("\\[chat Steve] \\(yellow\\) \\S+ esta durmiendo")).count();
        // About half of 60 sleeps, some 30, should print; the bounds 10 and 50 leave room for
        // chance.
        assertTrue(lines > 10 && lines < 50, "slept " + lines);
    }

    /**
     * Builds a RandomSource whose Random returns f from every nextFloat and the given ints, in
     * order, from nextInt, ignoring the bound; one call too many throws NoSuchElementException.
     */
    private static RandomSource scripted(float f, Integer... ints) {
        Iterator<Integer> next = List.of(ints).iterator();
        Random r = new Random() {
            @Override public float nextFloat() { return f; }
            @Override public int nextInt(int bound) { return next.next(); }
        };
        return () -> r;
    }

    @Test
    void pickSwapsALookalikeFallsBackToUnderscoreAndToJumin() throws Exception {
        Game.start(dir, "[identity]\nphantomNames = []\n");
        // Float 0.1 with index 1 turns Steve into S7eve; for xyz the ints 0,1,2,0,2 end at the
        // underscore form xy_; float 0.9 gives Jumin.
        assertEquals("S7eve", PhantomNames.pick(scripted(0.1f, 1), "Steve"));
        assertEquals("xy_", PhantomNames.pick(scripted(0.1f, 0, 1, 2, 0, 2), "xyz"));
        assertEquals("Jumin", PhantomNames.pick(scripted(0.9f), "Steve"));
        Game.start(dir, "[identity]\nmimicPlayerName = false\nphantomNames = [\"Ana\", \"Null\"]\n");
        // Rewriting the config with mimicry off makes pick use the list, where index 1 is Null.
        assertEquals("Null", PhantomNames.pick(scripted(0.1f, 1), "Steve"));
    }
}
