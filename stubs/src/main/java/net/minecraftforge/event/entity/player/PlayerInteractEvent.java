// Stand-in for Forge's PlayerInteractEvent (Forge is served by no registry here).
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class PlayerInteractEvent extends Event {
    private final Player player;
    private final BlockPos pos;

    protected PlayerInteractEvent(Player player, BlockPos pos) { this.player = player; this.pos = pos; }
    public Player getEntity() { return player; }
    public Level getLevel() { return player.m_9236_(); }
    public BlockPos getPos() { return pos; }

    /**
     * Unlike Forge, carries no hand, face or hit result and cannot be cancelled.
     */
    public static class RightClickBlock extends PlayerInteractEvent { public RightClickBlock(Player player, BlockPos pos) { super(player, pos); } }
}
