// Stand-in for Minecraft's AttributeInstance (the game is served by no registry here).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double base;
    public AttributeInstance(double base) { this.base = base; }
    public void m_22100_(double v) { base = v; }
    public double value() { return base; }
}
