// Stand-in for Minecraft's MobEffectInstance (the game is served by no registry here).
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffects.Effect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {}
