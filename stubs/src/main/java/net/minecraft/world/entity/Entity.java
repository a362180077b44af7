// Stand-in for Minecraft's Entity (the game is served by no registry here).
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    public boolean f_19794_;
    public float f_19859_, f_19860_;
    private final EntityType<?> type;
    private final Level level;
    private final RandomSource random = RandomSource.m_216327_();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw, pitch;
    private boolean removed, silent, invulnerable;

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; m_8097_(); }
    protected void m_8097_() {}
    /**
     * Only copies the current yaw and pitch into the previous-angle fields, while Minecraft's tick
     * also runs the base entity update.
     */
    public void m_8119_() { f_19859_ = yaw; f_19860_ = pitch; }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public boolean m_6094_() { return false; }
    protected void m_7324_(Entity other) {}
    protected void m_7380_(CompoundTag tag) {}
    protected void m_7378_(CompoundTag tag) {}

    /**
     * Writes the position and angles as separate X, Y, Z, Yaw and Pitch values, while Minecraft
     * stores Pos and Rotation lists along with motion, flags and more.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", type.toString());
        tag.m_128362_("UUID", uuid);
        tag.m_128347_("X", x); tag.m_128347_("Y", y); tag.m_128347_("Z", z);
        tag.m_128350_("Yaw", yaw); tag.m_128350_("Pitch", pitch);
        m_7380_(tag);
        return tag;
    }
    public void load(CompoundTag tag) {
        uuid = tag.m_128342_("UUID");
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        m_7378_(tag);
    }

    public EntityType<?> type() { return type; }
    public String name() { return type.toString(); }
    public Level m_9236_() { return level; }
    public RandomSource m_217043_() { return random; }
    public DamageSource.Sources m_269291_() { return new DamageSource.Sources(); }
    public UUID m_20148_() { return uuid; }
    public boolean isRemoved() { return removed; }
    public boolean m_6084_() { return !removed; }
    public void m_146870_() { if (!removed) { removed = true; level.removeEntity(this); } }
    public MinecraftServer m_20194_() { return level instanceof ServerLevel sl ? sl.m_7654_() : null; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public float eyeHeight() { return type.height * 0.85f; }
    public double m_20188_() { return m_20186_() + eyeHeight(); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public int m_146903_() { return (int) Math.floor(x); }
    public int m_146904_() { return (int) Math.floor(y); }
    public int m_146907_() { return (int) Math.floor(z); }
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }
    public AABB m_20191_() { double w = type.width / 2; return new AABB(x - w, y, z - w, x + w, y + type.height, z + w); }
    public float yaw() { return yaw; }
    public float pitch() { return pitch; }

    public Vec3 m_20154_() {
        double p = Math.toRadians(pitch), yw = Math.toRadians(yaw);
        return new Vec3(-Math.sin(yw) * Math.cos(p), -Math.sin(p), Math.cos(yw) * Math.cos(p));
    }
    public Direction m_6350_() { return new Direction[] {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST}[(int) Math.floor(yaw / 90.0 + 0.5) & 3]; }
    public float m_20270_(Entity e) { double dx = e.x - x, dy = e.y - y, dz = e.z - z; return (float) Math.sqrt(dx * dx + dy * dy + dz * dz); }

    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_7678_(double x, double y, double z, float yaw, float pitch) { m_6034_(x, y, z); m_146922_(yaw); m_146926_(pitch); f_19859_ = yaw; f_19860_ = pitch; }
    public void m_146922_(float yaw) { this.yaw = yaw; }
    public void m_146926_(float pitch) { this.pitch = pitch; }
    public void m_20225_(boolean b) { silent = b; }
    public void m_20331_(boolean b) { invulnerable = b; }
    public boolean isInvulnerable() { return invulnerable; }
    public String at() { return String.format("%.1f,%.1f,%.1f", x, y, z); }
}
