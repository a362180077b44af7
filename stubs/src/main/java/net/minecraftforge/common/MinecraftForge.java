// Stand-in for Forge's MinecraftForge (Forge is served by no registry here).
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;

public final class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();
    private MinecraftForge() {}
}
