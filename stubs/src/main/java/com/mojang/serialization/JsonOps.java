// Stand-in for DataFixerUpper's JsonOps (host program, not rebuilt): codecs here read and write Gson JsonElements.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}
}
