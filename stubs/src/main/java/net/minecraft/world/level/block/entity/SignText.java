// Stand-in for Minecraft's SignText (the game is served by no registry here).
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.network.chat.Component;

/**
 * Keeps only four messages, without Minecraft's filtered lines, colour or glow.
 */
public final class SignText {
    private final Component[] lines;

    public SignText() { this(new Component[] {Component.m_237113_(""), Component.m_237113_(""), Component.m_237113_(""), Component.m_237113_("")}); }
    private SignText(Component[] lines) { this.lines = lines; }
    public SignText m_276913_(int line, Component c) { Component[] copy = lines.clone(); copy[line] = c; return new SignText(copy); }
    @Override public String toString() { return String.join(" ", Arrays.stream(lines).map(c -> "\"" + c.getString() + "\"" + c.missingKeys()).toList()); }
}
