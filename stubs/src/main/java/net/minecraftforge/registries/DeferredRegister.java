// Stand-in for Forge's DeferredRegister (Forge is served by no registry here): entries resolve on RegisterEvent.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<?>, Supplier<?>> entries = new LinkedHashMap<>();
    private final Map<RegistryObject<?>, ResourceLocation> ids = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modid) { this.registry = registry; this.modid = modid; }
    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) { return new DeferredRegister<>(registry, modid); }

    /**
     * A repeated name is stored twice here, whereas Forge throws on it.
     */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        ResourceLocation id = new ResourceLocation(modid, name);
        RegistryObject<I> obj = new RegistryObject<>(id);
        entries.put(obj, sup);
        ids.put(obj, id);
        return obj;
    }

    public void register(IEventBus bus) { bus.addListener(this::resolve); }

    @SuppressWarnings("unchecked")
    private void resolve(RegisterEvent event) {
        entries.forEach((obj, sup) -> {
            Object value = sup.get();
            if (value instanceof EntityType<?> t) t.setRegistryName(ids.get(obj).toString());
            registry.entries.put(ids.get(obj), (T) value);
            ((RegistryObject<Object>) obj).set(value);
        });
    }
}
