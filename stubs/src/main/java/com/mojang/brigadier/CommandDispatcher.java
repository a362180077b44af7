// Stand-in for Brigadier's CommandDispatcher (the library is served by no registry here).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.*;
import java.util.*;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node); return node;
    }

    /**
     * Redirects and forks are never followed in this stub, unlike Brigadier's execute, and only
     * the reached node's command runs.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        Command<S> command = walk(input, source, args).getCommand();
        if (command == null) throw unknown();
        return command.run(new CommandContext<>(source, args));
    }

    /**
     * Brigadier's getCompletionSuggestions returns a future of suggestions; this stub returns a
     * plain list at once, and an empty one when the prefix fails to parse.
     */
    public List<String> suggest(String input, S source) {
        int space = input.lastIndexOf(' ');
        String partial = input.substring(space + 1);
        Map<String, Object> args = new HashMap<>();
        Set<String> out = new LinkedHashSet<>();
        try {
            for (CommandNode<S> child : walk(input.substring(0, Math.max(space, 0)), source, args).getChildren()) {
                if (!child.canUse(source)) continue;
                if (child instanceof LiteralCommandNode && child.getName().startsWith(partial)) out.add(child.getName());
                if (child instanceof ArgumentCommandNode<S, ?> arg && arg.getSuggestions() != null)
                    out.addAll(arg.getSuggestions().getSuggestions(new CommandContext<>(source, args),
                            new SuggestionsBuilder(input, space + 1)).join().getList());
            }
        } catch (CommandSyntaxException e) { return List.of(); }
        return new ArrayList<>(out);
    }

    private CommandNode<S> walk(String input, S source, Map<String, Object> args) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ' || input.length() == reader.getCursor() + 1) throw unknown();
                reader.skip();
            }
            node = step(node, reader, source, args);
        }
        return node;
    }

    private CommandNode<S> step(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        String token = reader.readUnquotedString();
        if (token.isEmpty()) throw unknown();
        for (CommandNode<S> child : node.getChildren())
            if (child instanceof LiteralCommandNode && child.canUse(source) && child.getName().equals(token)) return child;
        CommandSyntaxException error = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof ArgumentCommandNode<S, ?> arg) || !child.canUse(source)) continue;
            reader.setCursor(start);
            try {
                Object value = arg.getType().parse(reader);
                if (reader.canRead() && reader.peek() != ' ')
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                args.put(arg.getName(), value);
                return arg;
            } catch (CommandSyntaxException e) { if (error == null) error = e; }
        }
        throw error != null ? error : unknown();
    }

    private static CommandSyntaxException unknown() { return new CommandSyntaxException("Unknown or incomplete command"); }
}
