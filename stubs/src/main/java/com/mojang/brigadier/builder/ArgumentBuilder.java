// Stand-in for Brigadier's ArgumentBuilder (the library is served by no registry here).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.*;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    Command<S> command;
    Predicate<S> requirement = s -> true;

    /**
     * The child builder is kept and built only when this builder builds, whereas Brigadier builds
     * it right here.
     */
    public T then(ArgumentBuilder<S, ?> child) { children.add(child); return self(); }
    public T executes(Command<S> command) { this.command = command; return self(); }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return self(); }
    public abstract CommandNode<S> build();

    <N extends CommandNode<S>> N withChildren(N node) { children.forEach(c -> node.addChild(c.build())); return node; }
    @SuppressWarnings("unchecked") private T self() { return (T) this; }
}
