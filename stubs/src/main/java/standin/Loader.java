// Stand-in for Forge's mod loader (host program, not rebuilt): applies the mixins, finds and constructs the mod, registers its event subscribers and posts the loading events.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.RegisterEvent;

public final class Loader {
    private static Loader instance;
    private final IEventBus modBus = new EventBus();
    private final List<ModConfig> configs = new ArrayList<>();
    private Object mod;

    private Loader() {}

    public static Loader get() { return instance; }

    public IEventBus modBus() { return modBus; }

    public List<ModConfig> configs() { return Collections.unmodifiableList(configs); }

    public Object mod() { return mod; }

    /** Loads the mod once per JVM (later calls return the same Loader) and posts clientEvents on its mod bus last. */
    public static synchronized Loader load(Event... clientEvents) {
        if (instance != null) return instance;
        MixinApplier.apply();
        List<Class<?>> classes = scan();
        List<Class<?>> mods = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).toList();
        // Exactly one @Mod class must be found under the root; Forge's loader can construct
        // several mods.
        if (mods.size() != 1) throw new IllegalStateException("Expected one @Mod class, found " + mods);
        String id = mods.get(0).getAnnotation(Mod.class).value();
        Loader l = new Loader();
        ModLoadingContext ctx = ModLoadingContext.get();
        ctx.setActiveContainer(id, l.modBus);
        try {
            l.mod = mods.get(0).getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Constructing mod " + id + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + id, e);
        } finally {
            ctx.setActiveContainer(null, null);
        }
        for (ModConfig c : ctx.getConfigs()) if (c.getModId().equals(id)) l.configs.add(c);
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            // The annotation's Dist list is never read, so client-only subscribers are registered
            // too, unlike Forge, which skips subscribers whose sides exclude the running dist.
            if (s != null && s.modid().equals(id))
                (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? l.modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        instance = l;
        // A single RegisterEvent is posted; Forge posts one per registry, each naming its
        // registry.
        l.modBus.post(new RegisterEvent());
        for (ModConfig c : l.configs) l.modBus.post(new ModConfigEvent.Loading(c));
        l.modBus.post(new FMLCommonSetupEvent());
        // Client setup is always posted here; Forge posts FMLClientSetupEvent only on a physical
        // client.
        l.modBus.post(new FMLClientSetupEvent());
        for (Event e : clientEvents) l.modBus.post(e);
        return l;
    }

    /** Every class under the mod root, by name, loaded without initialising. */
    private static List<Class<?>> scan() {
        ClassLoader cl = Loader.class.getClassLoader();
        List<Class<?>> out = new ArrayList<>();
        try {
            Path root = modRoot();
            List<Path> files;
            try (Stream<Path> s = Files.walk(root)) {
                files = s.filter(f -> f.toString().endsWith(".class")).sorted().toList();
            }
            for (Path p : files) {
                String name = root.relativize(p).toString().replace(p.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                if (!name.endsWith("-info")) out.add(Class.forName(name, false, cl));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** The class-path location (directory, or a jar's root) that holds META-INF/mods.toml. */
    static Path modRoot() throws IOException {
        URL url = Loader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (url == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        try {
            URI uri = url.toURI();
            if (!"jar".equals(uri.getScheme())) return Path.of(uri).getParent().getParent();
            try {
                return FileSystems.newFileSystem(uri, Map.of()).getPath("/");
            } catch (FileSystemAlreadyExistsException e) {
                return FileSystems.getFileSystem(uri).getPath("/");
            }
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }
}
