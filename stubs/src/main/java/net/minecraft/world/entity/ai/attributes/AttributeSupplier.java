// Stand-in for Minecraft's AttributeSupplier (the game is served by no registry here).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public record AttributeSupplier(Map<Attributes.Attribute, Double> bases) {
    public static class Builder {
        private final Map<Attributes.Attribute, Double> bases = new HashMap<>();
        public Builder m_22268_(Attributes.Attribute a, double v) { bases.put(a, v); return this; }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(Map.copyOf(bases)); }
    }
}
