// Stand-in for Minecraft's RandomSource.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return new Seeded(new Random().nextLong()); }
    static RandomSource create(long seed) { return new Seeded(seed); }

    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    final class Seeded extends Random implements RandomSource {
        Seeded(long seed) { super(seed); }
    }
}
