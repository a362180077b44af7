// Stand-in for Minecraft's ChatFormatting (the game is served by no registry here).
package net.minecraft;

public enum ChatFormatting { GRAY, RED, YELLOW }
