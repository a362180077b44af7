// Stand-in for Minecraft's DoorBlock (the game is served by no registry here).
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class DoorBlock extends Block {
    public DoorBlock(String name) { super(name, Map.of("half", DoubleBlockHalf.LOWER, "open", false)); }
}
