// Stand-in for Minecraft's Blocks (the game is served by no registry here): the blocks the mod and the console use.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Blocks {
    public static final Map<String, Block> BY_NAME = new LinkedHashMap<>();
    public static final Block AIR = add(new Block("air", Map.of()));
    public static final Block STONE = add(new Block("stone", Map.of()));
    public static final Block f_50081_ = add(new Block("torch", Map.of()));
    public static final Block f_50082_ = add(new Block("wall_torch", Map.of()));
    public static final Block f_50652_ = add(new Block("cobblestone", Map.of()));
    public static final Block f_50683_ = add(new Block("campfire", Map.of("lit", true)));
    public static final Block f_50095_ = add(new Block("oak_sign", Map.of()));
    public static final Block OAK_DOOR = add(new DoorBlock("oak_door"));

    private static Block add(Block b) { BY_NAME.put(b.toString(), b); return b; }
    private Blocks() {}
}
