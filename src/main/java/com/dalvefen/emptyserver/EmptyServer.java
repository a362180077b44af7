/*
 * Acts as the Forge mod entry point: the constructor registers the COMMON config, the entity
 * DeferredRegister and two mod-bus listeners. It then creates one VisitorManager, registers it on
 * the Forge event bus and passes that same instance to the PhantomManager, so the two share it.
 * Network registration waits for common setup, and the Watcher's attributes are supplied when the
 * attribute-creation event fires.
 */
package com.dalvefen.emptyserver;

import com.mojang.logging.LogUtils;
import com.dalvefen.emptyserver.entity.WatcherEntity;
import com.dalvefen.emptyserver.network.EmptyServerNetwork;
import com.dalvefen.emptyserver.phantom.EmptyServerCommands;
import com.dalvefen.emptyserver.phantom.PhantomManager;
import com.dalvefen.emptyserver.phantom.VisitorManager;
import com.dalvefen.emptyserver.registry.ModEntities;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(EmptyServer.MOD_ID)
public class EmptyServer {

    public static final String MOD_ID = "emptyserver";
    public static final Logger LOGGER = LogUtils.getLogger();

    public EmptyServer() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Registers the config before any other setup, so the Config handles can be loaded from
        // the file.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // Attaching the register to the mod bus is what makes ModEntities.WATCHER resolvable
        // later, in onAttributes.
        ModEntities.ENTITY_TYPES.register(modBus);
        modBus.addListener(this::commonSetup);
        modBus.addListener(this::onAttributes);

        // El VisitorManager va al bus de Forge y se comparte con el PhantomManager.
        VisitorManager visitor = new VisitorManager();
        MinecraftForge.EVENT_BUS.register(visitor);
        // Receives the VisitorManager instance registered above rather than a new one, so both
        // listeners work on the same object.
        MinecraftForge.EVENT_BUS.register(new PhantomManager(visitor));
        MinecraftForge.EVENT_BUS.register(new EmptyServerCommands());

        LOGGER.info("The Empty Server cargado. ¿Estas seguro de que estas solo?");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the packet registration so it runs as queued work after the parallel
        // setup phase, not inside it.
        event.enqueueWork(EmptyServerNetwork::register);
    }

    private void onAttributes(EntityAttributeCreationEvent event) {
        // Without this entry the Watcher, a living entity type, would have no attribute map
        // registered.
        event.put(ModEntities.WATCHER.get(), WatcherEntity.createAttributes().m_22265_());
    }
}
