// Stand-in for DataFixerUpper's MapCodec (host program, not rebuilt): one named field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Objects;
import java.util.function.Function;

public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final boolean optional;
    private final A defaultValue;

    MapCodec(String name, Codec<A> codec, boolean optional, A defaultValue) {
        this.name = name; this.codec = codec; this.optional = optional; this.defaultValue = defaultValue;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    /** Writes the field into the object; errors throw IllegalArgumentException. */
    public void encode(A value, JsonObject into) {
        if (optional && Objects.equals(value, defaultValue)) return;
        DataResult<JsonElement> r = codec.encodeStart(JsonOps.INSTANCE, value);
        into.add(name, r.result().orElseThrow(() -> new IllegalArgumentException(name + ": " + r.error().orElse("no value"))));
    }

    /** Reads the field from the object; errors throw IllegalArgumentException. */
    public A decode(JsonObject from) {
        JsonElement e = from.get(name);
        if (e == null) {
            if (optional) return defaultValue;
            throw new IllegalArgumentException("No key " + name + " in " + from);
        }
        DataResult<A> r = codec.parse(JsonOps.INSTANCE, e);
        if (r.result().isPresent()) return r.result().get();
        if (optional) return defaultValue;
        throw new IllegalArgumentException(name + ": " + r.error().orElse("no value"));
    }
}
