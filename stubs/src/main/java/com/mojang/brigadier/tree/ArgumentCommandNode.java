// Stand-in for Brigadier's ArgumentCommandNode (the library is served by no registry here).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final ArgumentType<T> type;
    private final SuggestionProvider<S> suggestions;
    public ArgumentCommandNode(String name, Predicate<S> requirement, Command<S> command, ArgumentType<T> type,
                               SuggestionProvider<S> suggestions) {
        super(name, requirement, command);
        this.type = type; this.suggestions = suggestions;
    }
    public ArgumentType<T> getType() { return type; }
    /**
     * Brigadier's node exposes this provider as getCustomSuggestions.
     */
    public SuggestionProvider<S> getSuggestions() { return suggestions; }
}
