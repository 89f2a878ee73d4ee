// Stand-in for DataFixerUpper's RecordCodecBuilder (host program, not rebuilt): a codec for an object made of named fields (JSON objects).
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final BiConsumer<O, JsonObject> encoder;
    private final Function<JsonObject, F> decoder;

    private RecordCodecBuilder(BiConsumer<O, JsonObject> encoder, Function<JsonObject, F> decoder) {
        this.encoder = encoder; this.decoder = decoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> field) {
        return new RecordCodecBuilder<>((o, json) -> field.encode(getter.apply(o), json), field::decode);
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> b = builder.apply(new Instance<>());
        // The ops argument is ignored and only Gson JsonObjects are handled, unlike
        // DataFixerUpper's codecs, which work through any DynamicOps.
        return new Codec<>() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, O input) {
                JsonObject json = new JsonObject();
                try {
                    b.encoder.accept(input, json);
                } catch (IllegalArgumentException e) {
                    return DataResult.error(e.getMessage());
                }
                return DataResult.success((T) json);
            }

            @Override
            public <T> DataResult<O> parse(DynamicOps<T> ops, T input) {
                if (!(input instanceof JsonObject json)) return DataResult.error("Not a map: " + input);
                try {
                    return DataResult.success(b.decoder.apply(json));
                } catch (IllegalArgumentException e) {
                    return DataResult.error(e.getMessage());
                }
            }
        };
    }

    /**
     * This stub has only a two-field group, while the real Instance has group overloads for many
     * more fields.
     */
    public static final class Instance<O> {
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) { return new P2<>(f1, f2); }
    }

    public static final class P2<O, F1, F2> {
        private final RecordCodecBuilder<O, F1> f1;
        private final RecordCodecBuilder<O, F2> f2;

        private P2(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) { this.f1 = f1; this.f2 = f2; }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<F1, F2, O> make) {
            return new RecordCodecBuilder<>((o, json) -> { f1.encoder.accept(o, json); f2.encoder.accept(o, json); },
                    json -> make.apply(f1.decoder.apply(json), f2.decoder.apply(json)));
        }
    }
}
