// Stand-in for Forge's DeferredRegister (host program, not rebuilt): collects suppliers and registers them when the mod bus posts RegisterEvent.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<ResourceLocation, Supplier<? extends T>> suppliers = new LinkedHashMap<>();
    private final Map<ResourceLocation, RegistryObject<?>> objects = new LinkedHashMap<>();
    private boolean seenRegisterEvent;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) { this.registry = registry; this.modid = modid; }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) { return new DeferredRegister<>(registry, modid); }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(modid, name);
        if (suppliers.putIfAbsent(id, sup) != null) throw new IllegalArgumentException("Duplicate registration " + name);
        RegistryObject<I> ro = new RegistryObject<>(id);
        objects.put(id, ro);
        return ro;
    }

    public void register(IEventBus modBus) {
        modBus.register(new Object() {
            @SubscribeEvent
            public void onRegister(RegisterEvent event) { addEntries(); }
        });
    }

    @SuppressWarnings("unchecked")
    private void addEntries() {
        // Any RegisterEvent triggers this, and only the first has effect; Forge's RegisterEvent
        // names one registry, and the real DeferredRegister fills its entries only for its own
        // registry.
        if (seenRegisterEvent) return;
        seenRegisterEvent = true;
        suppliers.forEach((id, sup) -> {
            T value = sup.get();
            registry.register(id, value);
            ((RegistryObject<T>) objects.get(id)).value = value;
        });
    }
}
