// Stand-in for Minecraft's ModelLayers (the game is served by no registry here).
package net.minecraft.client.model.geom;

public final class ModelLayers {
    public record Layer(String name) {}
    public static final Layer f_171162_ = new Layer("player");
    private ModelLayers() {}
}
