package com.dalvefen.emptyserver.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.dalvefen.emptyserver.EmptyServer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Enjambre de ojos con la textura real, en posiciones aleatorias de la
 * pantalla. Cuando el Watcher se retira, si había más de cinco ojos la
 * pantalla se distorsiona un momento antes de borrarlos; si no, se borran al
 * instante. Si el jugador no existe o está muerto, se limpia todo.
 */
@Mod.EventBusSubscriber(modid = EmptyServer.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HudEyesOverlay {

    private static final ResourceLocation EYE =
            new ResourceLocation(EmptyServer.MOD_ID, "textures/misc/eye.png");
    private static final int TEX_W = 1920;
    private static final int TEX_H = 1080;

    private static final int DISTORT_TICKS = 90;   // 4.5 s de distorsión al retirarse
    private static final int MAX_EYES = 12;

    /**
     * Position and size are fractions of the screen, so eyes keep their place when the window is
     * resized.
     */
    private static final class Eye {
        final float u, v, size;

        Eye(float u, float v, float size) {
            this.u = u;
            this.v = v;
            this.size = size;
        }
    }

    private static final List<Eye> eyes = new ArrayList<>();
    private static final RandomSource rng = RandomSource.m_216327_();
    private static int distort = 0;

    /** Un ojo más en una posición aleatoria (como mucho MAX_EYES). */
    public static void add() {
        // Beyond MAX_EYES, further calls are ignored rather than queued.
        if (eyes.size() >= MAX_EYES) {
            return;
        }
        // Centres stay within 10-90% of the width and 12-86% of the height. Size is 10-17% of the
        // screen width.
        float u = 0.10f + rng.m_188501_() * 0.80f;
        float v = 0.12f + rng.m_188501_() * 0.74f;
        float size = 0.10f + rng.m_188501_() * 0.07f;
        eyes.add(new Eye(u, v, size));
    }

    /** El Watcher se retira: si había enjambre, distorsión antes de borrarlo; si no, se borra ya. */
    public static void end() {
        // Five or fewer eyes vanish at once. With six or more, the eyes stay on screen until the
        // countdown ends, and add() can still grow the swarm in the meantime.
        if (eyes.size() > 5) {
            distort = DISTORT_TICKS;
        } else {
            eyes.clear();
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        // With no player or a dead one, everything is dropped at once, including a running
        // distortion.
        if (p == null || !p.m_6084_()) {
            if (!eyes.isEmpty() || distort > 0) {
                eyes.clear();
                distort = 0;
            }
            return;
        }
        if (distort > 0) {
            distort--;
            if (distort == 0) {
                eyes.clear();
            }
        }
    }

    public static void render(ForgeGui gui, GuiGraphics g, float partialTick, int width, int height) {
        if (eyes.isEmpty() && distort <= 0) {
            return;
        }
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Ojos cubriendo la pantalla.
        for (Eye e : eyes) {
            int w = (int) (width * e.size);
            int h = (int) (w * 0.5625f);
            int x = (int) (width * e.u) - w / 2;
            int y = (int) (height * e.v) - h / 2;
            RenderSystem.setShaderColor(1f, 0.85f, 0.85f, 0.72f);
            g.m_280411_(EYE, x, y, w, h, 0.0F, 0.0F, TEX_W, TEX_H, TEX_W, TEX_H);
        }
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // Distorsión: tinte carmesí que parpadea y se va apagando, con un
        // mensaje tembloroso en el centro.
        if (distort > 0) {
            // phase goes from 1 toward 0 as the countdown runs out. flicker swings between 0.10
            // and 0.60, so alpha peaks at 120 of 255.
            float phase = distort / (float) DISTORT_TICKS;
            float flicker = 0.35f + 0.25f * Mth.m_14031_(distort * 0.7f);
            int alpha = (int) (Mth.m_14036_(phase * flicker, 0f, 1f) * 200);
            g.m_280509_(0, 0, width, height, (alpha << 24) | 0x8B0000);

            Font font = Minecraft.m_91087_().f_91062_;
            // Cycles through the three message keys every 18 ticks: distort 90 picks key 3, 72
            // picks 2 and 54 picks 1. The lang file needs emptyserver.distort.1 to 3.
            int msg = ((distort / 18) % 3) + 1;
            Component line = Component.m_237115_("emptyserver.distort." + msg);
            // Offsets from -2 to 2 pixels are re-rolled every frame, which makes the text shake.
            int ty = height / 2 - 4 + (rng.m_188503_(5) - 2);
            g.m_280653_(font, line, width / 2 + (rng.m_188503_(5) - 2), ty,
                    0xFFFF3030);
        }
        RenderSystem.disableBlend();
    }

    private HudEyesOverlay() {}
}
