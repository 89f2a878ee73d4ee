// Stand-in for FML's ModLoadingContext (host program, not rebuilt): knows the mod being constructed and records the configs it registers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    private String activeMod;
    private IEventBus activeBus;

    public static ModLoadingContext get() { return INSTANCE; }

    /** Host hook: the loader sets the mod being constructed and its mod bus (null, null after). */
    public void setActiveContainer(String modId, IEventBus modBus) { activeMod = modId; activeBus = modBus; }

    /** Host hook: the mod bus of the mod being constructed. */
    public IEventBus getActiveModBus() {
        if (activeBus == null) throw new IllegalStateException("No mod is being constructed");
        return activeBus;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        if (activeMod == null) throw new IllegalStateException("registerConfig outside mod construction");
        // Only records the config; no file is read or written, unlike Forge.
        configs.add(new ModConfig(type, spec, activeMod));
    }

    /** Host hook: every config registered so far. */
    public List<ModConfig> getConfigs() { return List.copyOf(configs); }
}
