// Stand-in for Minecraft's BlockStateProperties (the game is served by no registry here).
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    public static final Property<Boolean> f_61446_ = new Property<>("open");
    public static final Property<Boolean> f_61443_ = new Property<>("lit");
    public static final Property<DoubleBlockHalf> f_61401_ = new Property<>("half");
    private BlockStateProperties() {}
}
