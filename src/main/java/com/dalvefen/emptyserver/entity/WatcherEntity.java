/*
 * Server-side watcher mob whose per-tick method m_8119_ picks a target player and hands it to one
 * of four routines chosen by the behavior field: watch, climax, follow or hunt. The routines end
 * the entity themselves with m_146870_. They can also send ClientboundEyeFlashPacket or
 * ClientboundHudEyePacket through EmptyServerNetwork, only to that one target. Eye, scale and the
 * mimicked UUID are synched data for rendering. Life counters, cooldowns and the hunt flag are
 * plain fields. Callers shape an instance with setTargetId, setLifespan, setBehavior, setFlying
 * and setMimicName before it ticks.
 */
package com.dalvefen.emptyserver.entity;

import com.dalvefen.emptyserver.Config;
import com.dalvefen.emptyserver.network.ClientboundEyeFlashPacket;
import com.dalvefen.emptyserver.network.ClientboundHudEyePacket;
import com.dalvefen.emptyserver.network.EmptyServerNetwork;
import com.dalvefen.emptyserver.phantom.PhantomEvents;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 观察者实体：同一个实体，靠行为模式组合出不同事件。
 * <p>
 * 行为模式：
 * <ul>
 *   <li>{@link #WATCH}（默认）：朝向玩家；玩家进入 9 格内时闪眼并消失，超过寿命也消失。</li>
 *   <li>{@link #CLIMAX}：只持续朝向玩家。</li>
 *   <li>{@link #HUNT}：玩家进入 8 格后开始追击，近身造成伤害并低语；丢失目标过久或寿命用尽后结束。</li>
 *   <li>{@link #FOLLOW}：缓慢飘向玩家；靠近到 2.6 格内时闪眼并结束事件，超过寿命直接消失。</li>
 * </ul>
 */
public class WatcherEntity extends PathfinderMob {

    /** 行为模式常量（控制 {@link #m_8119_()} 的分支）。 */
    public static final int WATCH = 0;
    /**
     * CLIMAX is saved as WATCH, so a reloaded climax watcher starts behaving like a watcher that
     * vanishes on approach.
     */
    public static final int CLIMAX = 1;
    public static final int FOLLOW = 2;
    public static final int HUNT = 3;

    // 同步给客户端，用于渲染。
    private static final EntityDataAccessor<Boolean> EYE =
            SynchedEntityData.m_135353_(WatcherEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Starts at 1.0 from m_8097_ and is stored in NBT as "Scale".
     */
    private static final EntityDataAccessor<Float> SCALE =
            SynchedEntityData.m_135353_(WatcherEntity.class, EntityDataSerializers.f_135029_);
    /** 渲染时模仿的玩家 UUID，随 {@link #setTargetId} 同步。 */
    private static final EntityDataAccessor<Optional<UUID>> MIMIC =
            SynchedEntityData.m_135353_(WatcherEntity.class, EntityDataSerializers.f_135041_);

    /**
     * Null, or a player the level can't find, makes each tick fall back to m_45930_ with range 80.
     * The fallback result is never stored, so the lookup repeats every tick.
     */
    private UUID targetId;
    /**
     * Counts only ticks that reach a lifespan check. With the default 240, the entity ends on the
     * 241st counted tick.
     */
    private int life;                 // 存活计数
    private int lifespan = 240;       // 最长寿命（默认 12 秒）
    private int behavior = WATCH;
    private boolean active = false;   // HUNT：是否已切换到追击模式
    private int loseTimer = 0;        // HUNT：失去目标累计，决定是否撤场
    private int hitCooldown = 0;      // 对玩家造成伤害的冷却
    /**
     * Starts at 0, so the first active hunt tick requests a path immediately.
     */
    private int repath = 0;           // 重新寻路节流
    private int whisperCd = 30;       // HUNT：低语冷却
    /**
     * Starts at 0, so the first active hunt tick plays a sound.
     */
    private int soundCd = 0;          // HUNT：与距离相关的声音节流

    /** 低语时使用的说话者名字。 */
    private String mimicName = "Jumin";

    // HUNT 专用低语池
    private static final String[] CHASE_KEYS = {
            "emptyserver.chase.1",
            "emptyserver.chase.2",
            "emptyserver.chase.3",
            "emptyserver.chase.4",
            "emptyserver.chase.5",
            "emptyserver.chase.6"
    };

    /**
     * The entity starts inert. Only activateHunt turns AI back on, and only in HUNT.
     */
    public WatcherEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21557_(true); // 关闭 AI；HUNT 激活后再开启。
        this.m_20225_(true); // 静音
        this.m_20331_(true); // 无敌
        this.m_21530_();     // 不会自然消失
        this.f_19794_ = false; // 初始有碰撞；setFlying 可切换。
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 10.0).m_22268_(Attributes.f_22279_, 0.0); // 基础移速为 0，HUNT 激活时再设定
    }

    /**
     * Registers the defaults for the three synched accessors: eye off, scale 1.0 and no mimic.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(EYE, false);
        this.f_19804_.m_135372_(SCALE, 1.0F);
        this.f_19804_.m_135372_(MIMIC, Optional.empty());
    }

    public boolean isEye() { return this.f_19804_.m_135370_(EYE); }
    public void setEye(boolean b) { this.f_19804_.m_135381_(EYE, b); }

    public float m_6134_() { return this.f_19804_.m_135370_(SCALE); }
    public void setScale(float s) { this.f_19804_.m_135381_(SCALE, s); }
    /** 设定目标玩家，并把同一 UUID 同步为模仿对象。 */
    public void setTargetId(UUID id) {
        this.targetId = id;
        // ofNullable lets a null id clear the mimic to empty rather than fail.
        this.f_19804_.m_135381_(MIMIC, Optional.ofNullable(id));
    }
    public Optional<UUID> getMimicId() { return this.f_19804_.m_135370_(MIMIC); }
    public void setLifespan(int ticks) { this.lifespan = ticks; }
    /**
     * No range check. An unknown value ticks through the switch default as WATCH but is saved
     * unchanged.
     */
    public void setBehavior(int b) { this.behavior = b; }
    public int getBehavior() { return this.behavior; }
    /** 切换是否无碰撞（穿墙）移动。 */
    public void setFlying(boolean f) { this.f_19794_ = f; }

    /** 低语时使用的说话者名字（默认 {@code "Jumin"}）。 */
    public void setMimicName(String name) {
        this.mimicName = name;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below runs only when m_5776_ is false for the level, so targeting and
        // behavior are skipped on that side.
        if (this.m_9236_().m_5776_()) return;

        Player target = (targetId != null) ? this.m_9236_().m_46003_(targetId) : null;
        if (target == null) target = this.m_9236_().m_45930_(this, 80.0D);
        // This check applies to every behavior. CLIMAX has no lifespan check, so within this class
        // this is the only way it ends.
        if (target == null || !target.m_6084_()) { this.m_146870_(); return; }

        switch (behavior) {
            case CLIMAX -> faceInstantly(target);
            case FOLLOW -> tickFollow(target);
            case HUNT -> tickHunt(target);
            default -> tickWatch(target); // WATCH
        }
    }

    // ---------------- WATCH ----------------

    private void tickWatch(Player target) {
        faceInstantly(target);
        double dist = this.m_20270_(target);
        if (dist < 9.0D) {
            // The flash needs both a ServerPlayer and the WATCHER config flag. The particles and
            // removal happen either way, so turning the flag off only hides the flash.
            if (target instanceof ServerPlayer sp && Config.WATCHER.get()) {
                EmptyServerNetwork.sendTo(sp, new ClientboundEyeFlashPacket());
            }
            poof();
            this.m_146870_();
            return;
        }
        // Timing out here shows no particles, unlike the FOLLOW timeout.
        if (++life > lifespan) this.m_146870_();
    }

    // ---------------- FOLLOW ----------------

    private void tickFollow(Player target) {
        faceInstantly(target);
        // 缓慢飘向玩家视线略低处
        Vec3 me = this.m_20182_();
        // Aims 0.4 below the value m_20188_ gives for the target rather than at the target's feet.
        Vec3 to = new Vec3(target.m_20185_() - me.f_82479_, target.m_20188_() - 0.4D - me.f_82480_,
                target.m_20189_() - me.f_82481_);
        double len = to.m_82553_();
        // Steps a fixed 0.10 along the normalized direction each tick. Within 0.15 it stops
        // moving, which avoids dividing by a near-zero length. For example, starting 5.0 away, it
        // needs about 24 ticks to get inside 2.6.
        if (len > 0.15D) {
            double speed = 0.10D;
            this.m_6034_(me.f_82479_ + to.f_82479_ / len * speed, me.f_82480_ + to.f_82480_ / len * speed,
                    me.f_82481_ + to.f_82481_ / len * speed);
        }
        // This distance is measured to the target by m_20270_, not to the lowered aim point used
        // above.
        if (this.m_20270_(target) < 2.6D) {
            endEyesEvent(target);
            return;
        }
        if (++life > lifespan) { poof(); this.m_146870_(); }
    }

    /**
     * Flashes, asks PhantomEvents.spawnWatcher for a new watcher using the level's random source,
     * then removes every FOLLOW watcher in the box, this one included.
     */
    private void endEyesEvent(Player target) {
        // 闪眼，并生成一只新的观察者
        if (target instanceof ServerPlayer sp) {
            EmptyServerNetwork.sendTo(sp, new ClientboundEyeFlashPacket());
            PhantomEvents.spawnWatcher(sp, this.m_9236_().m_213780_(), false);
        }
        // 清除附近所有 FOLLOW 观察者（包括自己）
        AABB box = target.m_20191_().m_82400_(80.0D);
        for (WatcherEntity w : this.m_9236_().m_45976_(WatcherEntity.class, box)) {
            if (w.behavior == FOLLOW) { w.poof(); w.m_146870_(); }
        }
    }

    // ---------------- HUNT ----------------

    private void tickHunt(Player target) {
        double dist = this.m_20270_(target);
        // Before activation it only faces the player and ages. Crossing inside 8 activates it and
        // falls through into the chase code in the same tick.
        if (!active) {
            faceInstantly(target);
            if (dist < 8.0D) activateHunt(target);
            else { if (++life > lifespan) this.m_146870_(); return; } // 等待超时就消失
        }
        // —— 追击状态 ——
        this.m_21563_().m_24960_(target, 30F, 30F);
        // Requests a new path every 10 ticks, or sooner when m_26571_ on the navigation returns
        // true.
        if (--repath <= 0 || this.m_21573_().m_26571_()) {
            this.m_21573_().m_5624_(target, 1.15D);
            repath = 10;
        }
        // The decrement comes before the check, so after a hit sets 12, the next hit can land
        // exactly 12 ticks later. Each hit also sends ADD and whispers regardless of whisperCd.
        if (hitCooldown > 0) hitCooldown--;
        if (dist < 2.0D && hitCooldown <= 0) {
            var damageSource = this.m_269291_().m_269333_(this);
            target.m_6469_(damageSource, 3.0F); // 3 点伤害（1.5 颗心）
            hitCooldown = 12;
            if (target instanceof ServerPlayer sp) EmptyServerNetwork.sendTo(sp, new ClientboundHudEyePacket(ClientboundHudEyePacket.ADD));
            whisperChase(target);
        }
        // 持续低语
        if (--whisperCd <= 0) {
            whisperChase(target);
            whisperCd = 35 + this.m_9236_().m_213780_().m_188503_(35); // 35~69 tick
        }
        // 距离越远，声音间隔越长
        if (--soundCd <= 0) {
            playSpatial(SoundEvents.f_215762_, 1.3F, 1.0F);
            // The (int) cast truncates after clamping. For example, dist 12 gives 13.2, which
            // becomes 13, and dist 4 gives 4.4, which is raised to 7. Any dist beyond about 23.6
            // hits the cap of 26.
            soundCd = (int) Mth.m_14008_(dist * 1.1D, 7, 26);
        }
        // 目标丢失过久或寿命用尽时结束
        boolean lost = dist > 24.0D || !m_142582_(target);
        // Any tick that is not lost resets the count. Only 121 consecutive lost ticks end the hunt
        // this way.
        loseTimer = lost ? loseTimer + 1 : 0;
        // life is not reset on activation, so ticks spent waiting shorten the chase.
        if (loseTimer > 120 || ++life > lifespan) endHunt(target);
    }

    /**
     * Runs at most once, because active stays true afterward. The speed of 0.34 lets the
     * navigation started in tickHunt actually move the entity.
     */
    private void activateHunt(Player target) {
        active = true;
        this.m_21557_(false); // 开启 AI，以便寻路追击
        AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
        if (speed != null) speed.m_22100_(0.34D);
        if (target instanceof ServerPlayer sp) EmptyServerNetwork.sendTo(sp, new ClientboundEyeFlashPacket());
        playSpatial(SoundEvents.f_215750_, 1.6F, 0.8F);
    }

    private void playSpatial(SoundEvent sound, float volume, float pitch) {
        // Config.SOUNDS gates both the activation sound and the chase sound.
        if (!Config.SOUNDS.get()) return;
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), sound, SoundSource.HOSTILE, volume, pitch);
    }

    // 从低语池随机挑一句，以 mimicName 的名义发给玩家
    private void whisperChase(Player target) {
        if (target instanceof ServerPlayer sp) {
            // Picks a uniform index from 0 to 5. The translation key, not text, goes to
            // PhantomEvents.whisperKey together with mimicName. A target that isn't a ServerPlayer
            // gets nothing.
            String key = CHASE_KEYS[this.m_9236_().m_213780_().m_188503_(CHASE_KEYS.length)];
            PhantomEvents.whisperKey(sp, mimicName, key);
        }
    }

    /**
     * END always accompanies the hunt's removal, so the client's HUD eyes get closed.
     */
    private void endHunt(Player target) {
        if (target instanceof ServerPlayer sp) {
                EmptyServerNetwork.sendTo(sp, new ClientboundHudEyePacket(ClientboundHudEyePacket.END));
        }
        poof();
        this.m_146870_();
    }

    /** 立即把身体、头部朝向和俯仰角对准玩家眼睛。 */
    private void faceInstantly(Player p) {
        double dx = p.m_20185_() - this.m_20185_();
        double dz = p.m_20189_() - this.m_20189_();
        // For example, a player with dx 0 and positive dz gives an angle of 90 degrees, so the yaw
        // is 0.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180D / Math.PI)) - 90F;
        this.m_146922_(yaw);
        // The same yaw goes into the four extra rotation fields so that all of them agree within
        // the same tick.
        this.f_19859_ = yaw;
        this.f_20885_ = yaw;
        this.f_20883_ = yaw;
        this.f_20886_ = yaw;
        double dy = p.m_20188_() - this.m_20188_();
        double horiz = Math.sqrt(dx * dx + dz * dz);
        // Negated, so a target whose eyes are higher gives a negative pitch. For example, 1 higher
        // at a horizontal distance of 1 gives -45.
        float pitch = (float) (-(Mth.m_14136_(dy, horiz) * (180D / Math.PI)));
        this.m_146926_(pitch);
        this.f_19860_ = pitch;
    }

    private void poof() {
        // The level type check makes this a no-op anywhere but a ServerLevel. It sends 18
        // particles centered 1.0 above the entity's position.
        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 18, 0.2D, 0.4D, 0.2D, 0.02D);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false; // 不受伤害
    }

    @Override
    public boolean m_6094_() {
        return false; // 不可被推动
    }

    @Override
    protected void m_7324_(Entity entity) {
        // 不推挤其他实体
    }

    @Override
    public boolean m_6785_(double distance) {
        return false; // 远离玩家时不自动消失，由本类自行管理
    }

    @Override
    protected boolean m_8028_() {
        return false; // 和平模式下不消失
    }

    @Override
    public boolean m_8023_() {
        return true; // 需要持久保留，不自然消失
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Target is written only when set. The hunt timers loseTimer, hitCooldown, repath,
        // whisperCd and soundCd are not saved, so they restart from their field defaults after a
        // load.
        super.m_7380_(tag);
        // CLIMAX 属于不随世界保存的高潮序列，重新载入时按 WATCH 处理。
        tag.m_128405_("Behavior", behavior == CLIMAX ? WATCH : behavior);
        if (targetId != null) tag.m_128362_("Target", targetId);
        tag.m_128359_("MimicName", mimicName);
        tag.m_128405_("Life", life);
        tag.m_128405_("Lifespan", lifespan);
        tag.m_128379_("Active", active);
        tag.m_128379_("Eye", isEye());
        tag.m_128350_("Scale", m_6134_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        behavior = tag.m_128451_("Behavior");
        // Goes through setTargetId so the mimic UUID is re-synched along with the field.
        if (tag.m_128403_("Target")) setTargetId(tag.m_128342_("Target"));
        mimicName = tag.m_128461_("MimicName");
        life = tag.m_128451_("Life");
        lifespan = tag.m_128451_("Lifespan");
        active = tag.m_128471_("Active");
        setEye(tag.m_128471_("Eye"));
        setScale(tag.m_128457_("Scale"));
    }
}
