// Stand-in for Minecraft's LivingEntityRenderer (the game is served by no registry here): drawing the model prints its texture.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import host.Launcher;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M> extends EntityRenderer<T> {
    protected final M model;

    protected LivingEntityRenderer(EntityRendererProvider.Context ctx, M model, float shadow) { this.model = model; }
    @Override public void m_7392_(T entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffers, int light) {
        Launcher.print("  model " + model + " texture " + m_5478_(entity) + Launcher.missingTexture(m_5478_(entity)) + (m_6512_(entity) ? " with name tag" : ""));
    }
    protected boolean m_6512_(T entity) { return true; }
}
