// Stand-in for Minecraft's EntityRendererProvider (the game is served by no registry here).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context ctx);

    class Context {
        public ModelLayers.Layer m_174023_(ModelLayers.Layer layer) { return layer; }
    }
}
