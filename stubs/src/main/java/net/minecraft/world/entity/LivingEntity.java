// Stand-in for Minecraft's LivingEntity (the game is served by no registry here).
package net.minecraft.world.entity;

import host.Launcher;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public float f_20883_, f_20885_, f_20886_;
    private final Map<Attributes.Attribute, AttributeInstance> attributes = new HashMap<>();
    private float health = 20.0f;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier s = EntityType.ATTRIBUTES.get(type);
        if (s != null) s.bases().forEach((a, v) -> attributes.put(a, new AttributeInstance(v)));
    }
    public AttributeInstance m_21051_(Attributes.Attribute a) { return attributes.get(a); }
    public float m_6134_() { return 1.0f; }
    public boolean m_142582_(Entity e) { return e.m_9236_() == m_9236_(); }
    @Override public void m_7380_(CompoundTag tag) { attributes.forEach((a, i) -> tag.m_128347_("Attribute." + a.name(), i.value())); }
    @Override public void m_7378_(CompoundTag tag) { attributes.forEach((a, i) -> { if (tag.m_128441_("Attribute." + a.name())) i.m_22100_(tag.m_128459_("Attribute." + a.name())); }); }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }

    /**
     * Only prints the effect, while Minecraft applies it.
     */
    public boolean m_7292_(MobEffectInstance e) {
        Launcher.print("[effect " + name() + "] " + e.effect().name() + " " + e.duration());
        return true;
    }

    /**
     * Damage comes straight off health, which starts at 20 whatever max_health says, while
     * Minecraft's version also applies armor, hurt cooldown and events.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (isInvulnerable() || !m_6084_()) return false;
        float before = health;
        health = Math.max(0, health - amount);
        Launcher.print("[hurt " + name() + "] " + amount + " -> " + health + (health <= 0 ? " (died)" : ""));
        return before > health;
    }
}
