// Stand-in for Minecraft 1.20.1's RandomSource.
package net.minecraft.util;

import java.util.Random;

/**
 * Wraps java.util.Random, with no reseeding or forking, unlike the game's interface.
 */
public interface RandomSource {
    static RandomSource m_216327_() { return new Impl(new Random()); }
    Random random();
    default int m_188503_(int bound) { return random().nextInt(bound); }
    default float m_188501_() { return random().nextFloat(); }
    default double m_188500_() { return random().nextDouble(); }
    record Impl(Random random) implements RandomSource {}
}
