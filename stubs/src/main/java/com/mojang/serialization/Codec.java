// Stand-in for DataFixerUpper's Codec (host program, not rebuilt): encodes values to and parses them from JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this, false, null); }

    /** Missing (or unreadable) reads as the default; a value equal to the default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return new MapCodec<>(name, this, true, defaultValue); }

    Codec<Float> FLOAT = primitive(JsonPrimitive::new, j -> j instanceof JsonPrimitive p && p.isNumber()
            ? DataResult.success(p.getAsFloat()) : DataResult.error("Not a number: " + j));

    Codec<String> STRING = primitive(JsonPrimitive::new, j -> j instanceof JsonPrimitive p && !p.isBoolean()
            ? DataResult.success(p.getAsString()) : DataResult.error("Not a string: " + j));

    /**
     * The ops argument is ignored, so values are always Gson JSON, unlike DFU's codecs, which work
     * in any DynamicOps.
     */
    private static <A> Codec<A> primitive(Function<A, JsonElement> write, Function<JsonElement, DataResult<A>> read) {
        return new Codec<>() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return DataResult.success((T) write.apply(input)); }

            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return read.apply((JsonElement) input); }
        };
    }
}
