// Stand-in for Minecraft's Mob (the game is served by no registry here); navigation and look control kept plain.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private boolean noAi, persistent;
    private final Navigation navigation = new Navigation();
    private final LookControl lookControl = new LookControl();

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_21552_() { return new AttributeSupplier.Builder(); }
    public void m_21557_(boolean b) { noAi = b; }
    public void m_21530_() { persistent = true; }
    public Navigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }
    public boolean m_6785_(double distance) { return !persistent; }
    protected boolean m_8028_() { return true; }
    public boolean m_8023_() { return persistent; }
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128379_("NoAI", noAi); }
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); noAi = tag.m_128471_("NoAI"); }

    @Override public void m_8119_() {
        super.m_8119_();
        if (!noAi) navigation.tick();
    }

    public class Navigation {
        private Entity target;
        private double speedFactor;

        public boolean m_5624_(Entity e, double speed) { target = e; speedFactor = speed; return true; }
        public boolean m_26571_() { return target == null || target.isRemoved() || m_20270_(target) <= 1.0f; }
        /**
         * Moves in a straight line with no pathfinding and stops 1 block short: speed 0.25 and
         * factor 1.2 at 5 blocks away give a 0.3 step.
         */
        void tick() {
            if (m_26571_()) return;
            AttributeInstance speed = m_21051_(Attributes.f_22279_);
            double len = m_20270_(target), step = Math.min((speed == null ? 0 : speed.value()) * speedFactor, len - 1.0);
            double dx = target.m_20185_() - m_20185_(), dy = target.m_20186_() - m_20186_(), dz = target.m_20189_() - m_20189_();
            m_6034_(m_20185_() + dx / len * step, m_20186_() + dy / len * step, m_20189_() + dz / len * step);
        }
    }

    public class LookControl {
        /**
         * maxYaw and maxPitch are ignored and f_20885_ snaps at once, while Minecraft turns
         * gradually within those limits.
         */
        public void m_24960_(Entity e, float maxYaw, float maxPitch) {
            f_20885_ = (float) (Mth.m_14136_(e.m_20189_() - m_20189_(), e.m_20185_() - m_20185_()) * (180 / Math.PI)) - 90f;
        }
    }
}
