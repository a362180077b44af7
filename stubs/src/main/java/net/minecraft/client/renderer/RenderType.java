// Stand-in for Minecraft's RenderType (the game is served by no registry here).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType m_110458_(ResourceLocation tex) { return new RenderType("entity_translucent", tex); }
}
