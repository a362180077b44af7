// Stand-in for Minecraft's EntityRenderer (the game is served by no registry here).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import org.joml.Quaternionf;

public abstract class EntityRenderer<T extends Entity> {
    public static class Dispatcher {
        public Quaternionf m_253208_() {
            Entity cam = Minecraft.m_91087_().f_91074_;
            return new Quaternionf().rotationYXZ((float) Math.toRadians(-cam.yaw()), (float) Math.toRadians(cam.pitch()), 0f);
        }
    }
    protected final Dispatcher f_114476_ = new Dispatcher();

    public abstract ResourceLocation m_5478_(T entity);
    /**
     * Draws nothing in this stub, while Minecraft's base renderer draws the name tag when one
     * should show.
     */
    public void m_7392_(T entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffers, int light) {}
}
