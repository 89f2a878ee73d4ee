// Stand-in for DataFixerUpper's DynamicOps (host program, not rebuilt): the data format a codec works in (only JSON here).
package com.mojang.serialization;

public interface DynamicOps<T> {}
