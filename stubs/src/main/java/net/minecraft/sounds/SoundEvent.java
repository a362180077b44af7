// Stand-in for Minecraft's SoundEvent (the game is served by no registry here).
package net.minecraft.sounds;

public record SoundEvent(String name) {}
