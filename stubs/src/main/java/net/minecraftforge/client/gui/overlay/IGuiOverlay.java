// Stand-in for Forge's IGuiOverlay (Forge is served by no registry here).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiGraphics;

public interface IGuiOverlay {
    void render(ForgeGui gui, GuiGraphics g, float partialTick, int width, int height);
}
