/*
 * Lets the phantom run by itself over many ticks through the sprint console command and counts the
 * output lines that match patterns. It covers night sessions, intensity growth over skipped days,
 * retries by day above ground, the one-time climax, and the feature switches that silence each
 * manifestation.
 */
package com.dalvefen.emptyserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 13, the phantom by itself over the server's ticks, and the [features] switches of job 2. */
class PhantomManagerTest {
    /**
     * Pins both gaps at 10 seconds and both session lengths at 40, so sprints give steady counts.
     */
    private static final String FAST = "[general]\nminGapSeconds = 10\nmaxGapSeconds = 10\nminSessionSeconds = 40\nmaxSessionSeconds = 40\n";
    @TempDir Path dir;

    private static long count(List<String> out, String regex) { return out.stream().filter(l -> l.matches(regex)).count(); }

    @Test
    void nightSessionsJoinWhisperAndLeave() throws Exception {
        Game g = Game.start(dir, FAST);
        List<String> out = g.run("time set 18000", "sprint 1300");
        assertEquals(2, count(out, "\\[chat Steve] \\(yellow\\) \\S+ joined the game"));
        assertEquals(1, count(out, "\\[chat Steve] \\(yellow\\) \\S+ left the game"));
        // Every chat line to Steve must be either a <name> message or a yellow join or leave line.
        assertEquals(count(out, "\\[chat Steve] .*"), count(out, "\\[chat Steve] (<\\S+> |\\(yellow\\) ).*"));
        // One session is still open, so the tab list shows two names.
        assertTrue(g.run("tab").get(0).split(", ").length == 2);
    }

    @Test
    void intensityCountsSkippedDaysUpToTheCapAndTheFirstDayIsOnlyRecorded() throws Exception {
        Game g = Game.start(dir, null);
        g.run("time set 120000", "sprint 1");
        // 120000 ticks is day 5 (120000 / 24000); the first sprint only records it and leaves
        // intensity at 0.
        assertEquals(5, g.data().lastDay);
        assertEquals(0.0, g.data().intensity);
        g.run("time add 72000", "sprint 1");
        // 72000 more ticks skip three days, and 3 × 6.0 at the default rate gives 18.0.
        assertEquals(18.0, g.data().intensity);
        g.run("/emptyserver intensity 95", "time add 48000", "sprint 1");
        // 95 plus two days at 6.0 is 107, which is capped at 100.
        assertEquals(100.0, g.data().intensity);
    }

    @Test
    void byDayAboveGroundItRetriesUntilTheSurroundingsAreSpooky() throws Exception {
        Game g = Game.start(dir, FAST);
        assertEquals(0, count(g.run("sprint 1500"), ".*joined the game"));
        // Moving Steve down to y 30 must let at least one session start.
        assertTrue(count(g.run("tp 0 30 0", "sprint 1200"), ".*joined the game") >= 1);
    }

    @Test
    void climaxHappensOnceThenPostClimaxEventsCome() throws Exception {
        Game g = Game.start(dir, FAST);
        List<String> out = g.run("time set 13000", "/emptyserver intensity 100", "sprint 3000");
        assertEquals(1, count(out, ".*Running 8042ms behind"));
        assertTrue(g.out("emptyserver status").endsWith("climax: true"));
        out = g.run("tp 0 30 0", "sprint 10000");
        // After the climax its lag line never returns, while watcher entities begin to spawn.
        assertEquals(0, count(out, ".*Running 8042ms behind"));
        assertTrue(count(out, "\\[entity] \\+ emptyserver:watcher.*") > 0);
    }

    @Test
    void switchesStopTheirManifestation() throws Exception {
        Game g = Game.start(dir, FAST + "[features]\ntabList = false\nsleepGag = false\n");
        List<String> out = g.run("time set 18000", "sprint 400", "sleep", "sleep", "sleep", "sleep", "sleep", "sleep");
        assertEquals(1, count(out, ".*joined the game"));
        assertEquals(0, count(out, ".*(player_info|durmiendo).*"));
        // The replace sets both session lengths to 120 seconds, and the game runs in an unused
        // subfolder with whispers and fake logs off, so no gray line may appear.
        g = Game.start(dir.resolve("quiet"), FAST.replace("40", "120") + "[features]\nwhispers = false\nfakeServerLogs = false\n");
        assertEquals(0, count(g.run("time set 18000", "sprint 2600"), "\\[chat Steve] \\(gray\\).*"));
        g = Game.start(dir, FAST.replace("[general]\n", "[general]\nenabled = false\n"));
        // With enabled set to false, only the time line prints.
        assertEquals(List.of("[time] 18000"), g.run("time set 18000", "sprint 1300"));
    }
}
