// Stand-in for Minecraft's SignBlockEntity (the game is served by no registry here); printed when marked changed.
package net.minecraft.world.level.block.entity;

import host.Launcher;
import net.minecraft.core.BlockPos;

public class SignBlockEntity {
    private final BlockPos pos;
    private SignText front = new SignText();

    public SignBlockEntity(BlockPos pos) { this.pos = pos; }
    public SignText m_277142_() { return front; }
    public boolean m_276956_(SignText text, boolean isFront) { if (isFront) front = text; return true; }
    public void m_6596_() { Launcher.print("[sign] " + pos + " " + front); }
}
