// Stand-in for Minecraft's ResourceLocation (the game is served by no registry here).
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    public ResourceLocation(String id) { this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1)); }
    @Override public String toString() { return namespace + ":" + path; }
}
