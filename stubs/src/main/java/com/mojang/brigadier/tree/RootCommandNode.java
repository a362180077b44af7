// Stand-in for Brigadier's RootCommandNode (the library is served by no registry here).
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super("", s -> true, null); }
}
