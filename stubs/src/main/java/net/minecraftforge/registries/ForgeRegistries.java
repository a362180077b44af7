// Stand-in for Forge's ForgeRegistries (Forge is served by no registry here).
package net.minecraftforge.registries;

import net.minecraft.world.entity.EntityType;

public final class ForgeRegistries {
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new IForgeRegistry<>();
    private ForgeRegistries() {}
}
