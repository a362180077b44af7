// Stand-in for Brigadier's Suggestions (the library is served by no registry here).
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> list;
    Suggestions(List<String> list) { this.list = List.copyOf(list); }
    public List<String> getList() { return list; }
}
