/*
 * Registers the client-only render pieces on the mod bus: the Watcher's entity renderer and two
 * full-screen overlays drawn above all the others.
 */
package com.dalvefen.emptyserver.client;

import com.dalvefen.emptyserver.EmptyServer;
import com.dalvefen.emptyserver.registry.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = EmptyServer.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class EmptyServerClientSetup {

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.WATCHER.get(), WatcherRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        // Overlays added with registerAboveAll draw in registration order, so hud_eyes is drawn
        // after eye and appears on top of it.
        event.registerAboveAll("eye", EyeOverlay::render);
        event.registerAboveAll("hud_eyes", HudEyesOverlay::render);
    }

    /**
     * Only static handlers, so no instances.
     */
    private EmptyServerClientSetup() {}
}
