// Stand-in for Minecraft's ParticleTypes (the game is served by no registry here).
package net.minecraft.core.particles;

public final class ParticleTypes {
    public record Type(String name) {}
    public static final Type f_123762_ = new Type("smoke");
    private ParticleTypes() {}
}
