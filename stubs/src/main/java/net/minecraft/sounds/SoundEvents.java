// Stand-in for Minecraft's SoundEvents (the game is served by no registry here); named by their roles.
package net.minecraft.sounds;

public final class SoundEvents {
    public record Reference(SoundEvent value) { public SoundEvent m_203334_() { return value; } }

    public static final Reference f_11689_ = new Reference(new SoundEvent("cave"));
    public static final SoundEvent f_11937_ = new SoundEvent("extinguish");
    public static final SoundEvent f_12634_ = new SoundEvent("knock");
    public static final SoundEvent f_12627_ = new SoundEvent("door_open");
    public static final SoundEvent f_215762_ = new SoundEvent("heartbeat");
    public static final SoundEvent f_215750_ = new SoundEvent("shriek");
    private SoundEvents() {}
}
