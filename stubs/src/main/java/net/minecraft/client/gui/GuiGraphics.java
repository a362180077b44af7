// Stand-in for Minecraft's GuiGraphics (the game is served by no registry here): every draw is printed.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import host.Launcher;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) { Launcher.print(String.format("  fill %d,%d %d,%d #%08X", x1, y1, x2, y2, argb)); }
    public void m_280411_(ResourceLocation tex, int x, int y, int w, int h, float u, float v, int uw, int vh, int texW, int texH) {
        float[] c = RenderSystem.getShaderColor();
        Launcher.print(String.format("  blit %s%s @%d,%d %dx%d uv %.0f,%.0f %dx%d of %dx%d colour %.2f,%.2f,%.2f,%.2f",
                tex, Launcher.missingTexture(tex), x, y, w, h, u, v, uw, vh, texW, texH, c[0], c[1], c[2], c[3]));
    }
    public void m_280653_(Font font, Component text, int centreX, int y, int argb) {
        // The game draws this text with a shadow, starting half its font width left of centreX.
        Launcher.print(String.format("  text \"%s\"%s centred %d,%d #%08X", text.getString(), text.missingKeys(), centreX, y, argb));
    }
}
