// Stand-in for Minecraft's PlayerInfo (the game is served by no registry here); a listed player's skin is named after the player.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import java.util.Locale;
import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    public final GameProfile profile;
    public boolean listed;

    public PlayerInfo(GameProfile profile) { this.profile = profile; }
    public ResourceLocation m_105337_() { return new ResourceLocation("minecraft", "skins/" + profile.getName().toLowerCase(Locale.ROOT)); }
}
