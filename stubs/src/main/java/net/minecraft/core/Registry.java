// Stand-in for Minecraft's Registry (host program, not rebuilt): entries by id, numbered in registration order.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<T> byId = new ArrayList<>();
    private final Map<ResourceLocation, T> byName = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /** Host: adds an entry; its id is the next number. */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byName.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
        keys.put(value, id);
        byId.add(value);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }
    public ResourceLocation getKey(T value) { return keys.get(value); }
    public T get(ResourceLocation id) { return byName.get(id); }
    public int getId(T value) { return keys.containsKey(value) ? byId.indexOf(value) : -1; }
    public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : null; }
    /**
     * The lookup here maps an id straight to the entry itself, while the game's HolderLookup gives
     * Holder references looked up by ResourceKey.
     */
    public HolderLookup<T> m_255303_() { return id -> Optional.ofNullable(get(id)); }
}
