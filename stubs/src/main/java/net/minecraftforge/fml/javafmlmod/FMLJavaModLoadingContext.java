// Stand-in for Forge's FMLJavaModLoadingContext (Forge is served by no registry here).
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;

public final class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final EventBus modBus = new EventBus();

    public static FMLJavaModLoadingContext get() { return current; }
    public static FMLJavaModLoadingContext begin() { return current = new FMLJavaModLoadingContext(); }
    public EventBus getModEventBus() { return modBus; }
}
