/*
 * Declares the mod's entity types in a Forge deferred register under the "emptyserver" namespace;
 * the Watcher handle resolves only after that register has run.
 */
package com.dalvefen.emptyserver.registry;

import com.dalvefen.emptyserver.entity.WatcherEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Registro de entidades. Hoy solo el Watcher. */
public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "emptyserver");

    /**
     * The builder supplier runs lazily during registration, and "watcher" serves as both the
     * registry path and the argument to the final build call.
     */
    public static final RegistryObject<EntityType<WatcherEntity>> WATCHER =
            ENTITY_TYPES.register("watcher", () -> EntityType.Builder.m_20704_(WatcherEntity::new, MobCategory.MISC)
                    .m_20699_(0.6f, 1.8f)
                    .m_20702_(10)
                    .m_20717_(2)
                    .m_20719_()
                    .m_20698_()
                    .m_20712_("watcher"));

    /**
     * Static holder only; never instantiated.
     */
    private ModEntities() {}
}
