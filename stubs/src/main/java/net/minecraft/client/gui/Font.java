// Stand-in for Minecraft's Font (the game is served by no registry here).
package net.minecraft.client.gui;

public class Font {
    public int width(String s) { return s.length() * 6; }
}
