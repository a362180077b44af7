// Stand-in for Brigadier's LiteralCommandNode (the library is served by no registry here).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String name, Predicate<S> requirement, Command<S> command) { super(name, requirement, command); }
}
