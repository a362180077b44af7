// Stand-in for Blaze3D's RenderSystem (the game is served by no registry here): keeps the shader colour for the printed draws.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final float[] color = {1f, 1f, 1f, 1f};

    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void setShaderColor(float r, float g, float b, float a) { color[0] = r; color[1] = g; color[2] = b; color[3] = a; }
    public static float[] getShaderColor() { return color.clone(); }
    private RenderSystem() {}
}
