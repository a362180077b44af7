// Stand-in for Minecraft's Attributes (the game is served by no registry here).
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public record Attribute(String name) {}
    public static final Attribute f_22276_ = new Attribute("max_health");
    public static final Attribute f_22279_ = new Attribute("movement_speed");
    private Attributes() {}
}
