// Stand-in for Minecraft's DamageSource (the game is served by no registry here).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public record DamageSource(String type, Entity attacker) {
    public static class Sources {
        public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob); }
    }
}
