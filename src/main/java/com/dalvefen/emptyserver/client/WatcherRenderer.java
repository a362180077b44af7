/*
 * Renders the Watcher entity in one of two forms, chosen on every render call by entity.isEye().
 * In player form it uses a PlayerModel, with the skin looked up from the mimic UUID in the
 * connection's player list. If that lookup fails it uses the local player's skin, or the default
 * skin when there is no local player. In eye form it skips the model and draws one full-bright
 * textured quad turned toward the camera.
 */
package com.dalvefen.emptyserver.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.dalvefen.emptyserver.EmptyServer;
import com.dalvefen.emptyserver.entity.WatcherEntity;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Renderiza el Watcher. Con imitación intenta usar la skin del jugador
 * imitado, buscándola en la lista de jugadores de la conexión. Si no la
 * encuentra, usa la skin del jugador local o, en su defecto, la skin por
 * defecto. En la fase ojo se dibuja la imagen del ojo orientada a la cámara.
 */
public class WatcherRenderer extends LivingEntityRenderer<WatcherEntity, PlayerModel<WatcherEntity>> {

    private static final ResourceLocation EYE =
            new ResourceLocation(EmptyServer.MOD_ID, "textures/misc/eye.png");

    public WatcherRenderer(EntityRendererProvider.Context ctx) {
        // The last argument, 0.5F, is the shadow radius passed to LivingEntityRenderer.
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(WatcherEntity entity) {
        Minecraft mc = Minecraft.m_91087_();
        // An empty mimic id becomes null, which skips the player-list lookup and goes straight to
        // the fallback.
        UUID id = entity.getMimicId().orElse(null);
        if (id != null && mc.m_91403_() != null) {
            // Returns null when the mimicked player is not in the client's list, which also falls
            // through to the fallback.
            PlayerInfo info = mc.m_91403_().m_104949_(id);
            if (info != null) {
                return info.m_105337_();
            }
        }
        // Fallback order: local player's skin first, then the default skin when there is no local
        // player.
        return mc.f_91074_ != null ? mc.f_91074_.m_108560_() : DefaultPlayerSkin.m_118626_();
    }

    @Override
    public void m_7392_(WatcherEntity entity, float entityYaw, float partialTicks,
                        PoseStack pose, MultiBufferSource buffers, int packedLight) {
        // Checked on every render call, so the entity switches form as soon as its eye state
        // changes.
        if (entity.isEye()) {
            renderEye(entity, pose, buffers);
        } else {
            super.m_7392_(entity, entityYaw, partialTicks, pose, buffers, packedLight);
        }
    }

    /**
     * Scales everything by s and works inside a push/pop pair, so the translation and rotations
     * don't affect later rendering. With s = 1 the quad is 3.2 by 1.8 blocks, centred 1.2 blocks
     * above the entity's origin.
     */
    private void renderEye(WatcherEntity entity, PoseStack pose, MultiBufferSource buffers) {
        float s = entity.m_6134_();
        pose.m_85836_();
        pose.m_85837_(0.0, 1.2 * s, 0.0);
        // Applies the camera's orientation and then turns 180 degrees, so the quad's front faces
        // the viewer from any angle.
        pose.m_252781_(this.f_114476_.m_253208_());
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F));

        // A half-width of 1.6 and a half-height of 0.9 keep a 16:9 proportion at any scale.
        float w = 1.6F * s;
        float h = 0.9F * s;
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110458_(EYE));
        // Maximum packed light (block 15, sky 15), so the eye is drawn at full brightness even in
        // darkness.
        int light = 0x00F000F0;
        // Corners go bottom-left, bottom-right, top-right, top-left; v = 1 at the bottom keeps the
        // image upright.
        vertex(vc, matrix, normal, -w, -h, 0f, 1f, light);
        vertex(vc, matrix, normal, w, -h, 1f, 1f, light);
        vertex(vc, matrix, normal, w, h, 1f, 0f, light);
        vertex(vc, matrix, normal, -w, h, 0f, 0f, light);
        pose.m_85849_();
    }

    /**
     * Each vertex is opaque white with no overlay tint and a fixed normal along local +z, so the
     * texture is shown unchanged.
     */
    private static void vertex(VertexConsumer vc, Matrix4f matrix, Matrix3f normal,
                               float x, float y, float u, float v, int light) {
        vc.m_252986_(matrix, x, y, 0f)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(normal, 0f, 0f, 1f)
                .m_5752_();
    }

    @Override
    protected boolean m_6512_(WatcherEntity entity) {
        // Returns false for every entity, whatever its state.
        return false;
    }
}
