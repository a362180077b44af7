// Stand-in for Minecraft's Mth (the game is served by no registry here).
package net.minecraft.util;

public final class Mth {
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float m_14031_(float f) { return (float) Math.sin(f); }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    private Mth() {}
}
