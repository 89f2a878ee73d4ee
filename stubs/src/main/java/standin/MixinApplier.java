// Stand-in for the Mixin runtime (host program, not rebuilt): applies the mod's accessor mixins with ByteBuddy's agent before their targets load.
package standin;

import static net.bytebuddy.matcher.ElementMatchers.hasSignature;
import static net.bytebuddy.matcher.ElementMatchers.named;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.instrument.Instrumentation;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.bytebuddy.agent.ByteBuddyAgent;
import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.description.annotation.AnnotationDescription;
import net.bytebuddy.description.method.MethodDescription;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.dynamic.ClassFileLocator;
import net.bytebuddy.dynamic.DynamicType;
import net.bytebuddy.implementation.FieldAccessor;
import net.bytebuddy.pool.TypePool;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

public final class MixinApplier {
    private static boolean applied;

    private MixinApplier() {}

    /** Reads every *.mixins.json at the mod root ("mixins" and "client" lists); runs once. */
    public static synchronized void apply() {
        if (applied) return;
        try {
            install(Loader.modRoot());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        applied = true;
    }

    private static void install(Path root) throws IOException {
        TypePool pool = TypePool.Default.of(ClassFileLocator.ForClassLoader.of(MixinApplier.class.getClassLoader()));
        Instrumentation inst = ByteBuddyAgent.install();
        Set<String> loaded = Arrays.stream(inst.getAllLoadedClasses()).map(c -> c.getName()).collect(Collectors.toSet());
        AgentBuilder agent = new AgentBuilder.Default().with(AgentBuilder.Listener.StreamWriting.toSystemError().withErrorsOnly());
        List<Path> configs;
        try (Stream<Path> s = Files.list(root)) {
            configs = s.filter(p -> p.getFileName().toString().endsWith(".mixins.json")).sorted().toList();
        }
        for (Path config : configs) {
            JsonObject json = JsonParser.parseString(Files.readString(config)).getAsJsonObject();
            String pkg = json.get("package").getAsString();
            // Only the "mixins" and "client" lists are read, unlike Mixin, whose config format
            // also has a "server" list; entries there are skipped here.
            for (String side : List.of("mixins", "client")) {
                if (!json.has(side)) continue;
                for (JsonElement name : json.getAsJsonArray(side)) {
                    // Described from its class file: neither the mixin nor its targets get loaded here.
                    TypeDescription mixin = pool.describe(pkg + "." + name.getAsString()).resolve();
                    AnnotationDescription m = mixin.getDeclaredAnnotations().ofType(Mixin.class);
                    // Only accessor interfaces are accepted, unlike Mixin, which also applies
                    // class mixins with injectors and merged members.
                    if (m == null || !mixin.isInterface())
                        throw new IllegalStateException(mixin.getName() + " in " + config.getFileName() + " is not an @Mixin accessor interface");
                    for (TypeDescription target : m.getValue("value").resolve(TypeDescription[].class)) {
                        if (loaded.contains(target.getName()))
                            throw new IllegalStateException("Mixin target " + target.getName() + " was loaded before its mixins were applied");
                        agent = agent.type(named(target.getName())).transform(accessors(mixin));
                    }
                }
            }
        }
        agent.installOn(inst);
    }

    private static AgentBuilder.Transformer accessors(TypeDescription mixin) {
        return (builder, type, loader, module, domain) -> {
            DynamicType.Builder<?> b = builder.implement(mixin);
            for (MethodDescription m : mixin.getDeclaredMethods()) {
                AnnotationDescription a = m.getDeclaredAnnotations().ofType(Accessor.class);
                if (a == null) throw new IllegalStateException(m + " is not an @Accessor");
                String field = a.getValue("value").resolve(String.class);
                b = b.method(hasSignature(m.asSignatureToken())).intercept(FieldAccessor.ofField(field.isEmpty() ? fieldName(m.getName()) : field));
            }
            return b;
        };
    }

    /** getPasses -> passes, isActive -> active, setPasses -> passes. */
    private static String fieldName(String method) {
        String s = method.replaceFirst("^(get|is|set)(?=[A-Z])", "");
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }
}
