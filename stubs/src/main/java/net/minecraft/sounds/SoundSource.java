// Stand-in for Minecraft's SoundSource (the game is served by no registry here).
package net.minecraft.sounds;

public enum SoundSource { MASTER, HOSTILE, BLOCKS }
