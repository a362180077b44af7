// Stand-in for Minecraft's MobCategory (the game is served by no registry here).
package net.minecraft.world.entity;

public enum MobCategory { MISC }
