// Stand-in for Minecraft's block-state Property (the game is served by no registry here).
package net.minecraft.world.level.block.state.properties;

public record Property<T>(String name) {}
