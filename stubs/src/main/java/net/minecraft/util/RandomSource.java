// Stand-in for Minecraft's RandomSource (host program, not rebuilt): a java.util.Random behind the game's names.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    float nextFloat();
    int nextInt(int bound);
    boolean nextBoolean();
    double nextDouble();
    default float m_188501_() { return nextFloat(); }
    default int m_188503_(int bound) { return nextInt(bound); }
    default boolean m_188499_() { return nextBoolean(); }

    static RandomSource create() { return of(new Random()); }
    static RandomSource create(long seed) { return of(new Random(seed)); }

    private static RandomSource of(Random r) {
        return new RandomSource() {
            public float nextFloat() { return r.nextFloat(); }
            public int nextInt(int bound) { return r.nextInt(bound); }
            public boolean nextBoolean() { return r.nextBoolean(); }
            public double nextDouble() { return r.nextDouble(); }
        };
    }
}
