// Stand-in for Forge's ForgeGui (Forge is served by no registry here).
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {}
