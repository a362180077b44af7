// Stand-in for Minecraft's Player (the game is served by no registry here).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Player extends LivingEntity {
    private final GameProfile profile;

    protected Player(Level level, GameProfile profile) { super((EntityType) EntityType.PLAYER, level); this.profile = profile; this.uuid = profile.getId(); }
    public GameProfile m_36316_() { return profile; }
    @Override public String name() { return profile.getName(); }
    // Fixed at 1.62 in every pose, while Minecraft lowers it while crouching.
    @Override public float eyeHeight() { return 1.62f; }
}
