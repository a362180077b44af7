// Stand-in for Minecraft's GameType (the game is served by no registry here).
package net.minecraft.world.level;

public enum GameType { SURVIVAL }
