// Stand-in for Minecraft's DefaultPlayerSkin (the game is served by no registry here).
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

public final class DefaultPlayerSkin {
    public static ResourceLocation m_118626_() { return new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png"); }
    private DefaultPlayerSkin() {}
}
