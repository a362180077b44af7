// Stand-in for Minecraft's SharedSuggestionProvider (the game is served by no registry here).
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> m_82967_(String[] options, SuggestionsBuilder b) {
        for (String s : options) if (s.toLowerCase(Locale.ROOT).startsWith(b.getRemainingLowerCase())) b.suggest(s);
        return b.buildFuture();
    }
}
