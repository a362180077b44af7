/*
 * Test harness that writes an optional config file and boots a Launcher in the given folder with
 * the named players. It returns what each batch of console lines printed by slicing the launcher's
 * shared output list. Tests read saved state through data() and players through player().
 */
package com.dalvefen.emptyserver;

import com.dalvefen.emptyserver.phantom.PhantomData;
import host.Launcher;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;

/** Boots the mod through the launcher, as `mvn exec:java` does, and runs console lines. */
final class Game {
    final Launcher host;

    private Game(Launcher host) { this.host = host; }

    static Game start(Path dir, String config, String... players) throws Exception {
        if (config != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/emptyserver-common.toml"), config);
        }
        // With no names given, Steve plays alone.
        return new Game(Launcher.start(dir, players.length == 0 ? new String[] {"Steve"} : players));
    }

    /** Runs the lines and returns what they printed. */
    List<String> run(String... lines) {
        int mark = Launcher.output().size();
        for (String line : lines) host.console(line);
        // Only lines added after the recorded size are copied, and the copy holds the list's lock
        // because the sublist is a view.
        synchronized (Launcher.output()) { return new ArrayList<>(Launcher.output().subList(mark, Launcher.output().size())); }
    }

    String out(String... lines) { return String.join("\n", run(lines)); }

    PhantomData data() { return PhantomData.get(host.server); }

    ServerPlayer player(String name) { return host.player(name); }
}
