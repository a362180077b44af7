package com.dalvefen.emptyserver.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.dalvefen.emptyserver.EmptyServer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * El ojo del destello del Watcher: la imagen aparece en el centro de la
 * pantalla con un fade in/out. Lo acompaña un tinte blanco (el "fogonazo")
 * que se apaga en pocos ticks.
 */
@Mod.EventBusSubscriber(modid = EmptyServer.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EyeOverlay {

    private static final ResourceLocation EYE =
            new ResourceLocation(EmptyServer.MOD_ID, "textures/misc/eye.png");
    private static final int TEX_W = 1920;
    private static final int TEX_H = 1080;

    /** Cuántos ticks dura el tinte blanco del fogonazo (el "flash de cámara"). */
    private static final int FLASH_TICKS = 6;

    /**
     * Client-side countdown from total to zero. render only runs while ticks is above zero, which
     * happens only after trigger() has set total to 55, so total is never zero when divided.
     */
    private static int ticks = 0;
    private static int total = 0;

    public static void trigger() {
        // 55 ticks is about 2.75 s at 20 ticks per second. Calling again restarts the effect from
        // the flash.
        total = 55;
        ticks = total;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END && ticks > 0) {
            ticks--;
        }
    }

    public static void render(ForgeGui gui, GuiGraphics g, float partialTick, int width, int height) {
        if (ticks <= 0) {
            return;
        }
        int elapsed = total - ticks;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Fogonazo: tinte blanco que cubre toda la pantalla al instante y se
        // apaga rápido, marcando el momento del destello.
        if (elapsed < FLASH_TICKS) {
            // Alpha falls linearly: elapsed 0 gives 255, 3 gives 127 and 5 gives 42. From 6 on no
            // tint is drawn.
            float k = 1f - (elapsed / (float) FLASH_TICKS);
            int a = (int) (255 * k);
            // The alpha goes into the top byte of the colour, over white.
            g.m_280509_(0, 0, width, height, (a << 24) | 0xFFFFFF);
        }

        // Ojo: aparece y se desvanece siguiendo una curva senoidal.
        float p = elapsed / (float) total;
        // The sine of 0..π rises and falls. It is 0 at elapsed 0, so nothing is drawn then, and it
        // peaks near elapsed 27, halfway through.
        float flick = (float) Math.sin(p * Math.PI);
        float a = Mth.m_14036_(flick, 0f, 1f);
        if (a > 0.01f) {
            int drawW = (int) (width * 0.60f);
            int drawH = (int) (drawW * 0.5625f); // mantener la proporción del png
            int x = (width - drawW) / 2;
            int y = (height - drawH) / 2;
            RenderSystem.setShaderColor(1f, 1f, 1f, a);
            g.m_280411_(EYE, x, y, drawW, drawH, 0.0F, 0.0F, TEX_W, TEX_H, TEX_W, TEX_H);
            // Reset so that later HUD draws are not left translucent.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }
        RenderSystem.disableBlend();
    }

    private EyeOverlay() {}
}
