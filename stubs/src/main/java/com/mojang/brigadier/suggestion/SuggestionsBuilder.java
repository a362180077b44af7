// Stand-in for Brigadier's SuggestionsBuilder (the library is served by no registry here).
package com.mojang.brigadier.suggestion;

import java.util.*;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> texts = new ArrayList<>();
    public SuggestionsBuilder(String input, int start) { remaining = input.substring(start); }
    public String getRemaining() { return remaining; }
    public String getRemainingLowerCase() { return remaining.toLowerCase(Locale.ROOT); }
    public SuggestionsBuilder suggest(String text) { texts.add(text); return this; }
    /**
     * Keeps insertion order and duplicates, whereas Brigadier drops duplicates and sorts ignoring
     * case.
     */
    public Suggestions build() { return new Suggestions(texts); }
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
