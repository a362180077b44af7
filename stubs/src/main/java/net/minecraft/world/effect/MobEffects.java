// Stand-in for Minecraft's MobEffects (the game is served by no registry here).
package net.minecraft.world.effect;

public final class MobEffects {
    public record Effect(String name) {}
    public static final Effect f_216964_ = new Effect("darkness");
    private MobEffects() {}
}
