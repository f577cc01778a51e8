// Stand-in for Minecraft 1.20.1's EntityDataAccessor.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int m_135015_, EntityDataSerializer<T> m_135016_) {
    @Override public boolean equals(Object o) { return o instanceof EntityDataAccessor<?> a && a.m_135015_ == m_135015_; }
    @Override public int hashCode() { return m_135015_; }
}
