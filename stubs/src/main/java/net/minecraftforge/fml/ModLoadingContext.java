// Stand-in for Forge's ModLoadingContext (Forge is served by no registry here).
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    /**
     * One instance shared by all threads, whereas Forge keeps a context per thread.
     */
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    private String activeModId;

    private ModLoadingContext() {}

    public static ModLoadingContext get() { return INSTANCE; }

    public void setActiveModId(String modId) { activeModId = modId; }

    public List<ModConfig> getConfigs() { return Collections.unmodifiableList(configs); }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        if (activeModId == null) throw new IllegalStateException("registerConfig called with no active mod id");
        configs.add(new ModConfig(type, spec, activeModId));
    }
}
