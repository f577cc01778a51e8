// Stand-in for Minecraft 1.20.1's Registry.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();
    T m_7745_(ResourceLocation id);
    ResourceLocation m_7981_(T value);
    boolean containsKey(ResourceLocation id);
    Set<ResourceLocation> keySet();
    T register(ResourceLocation id, T value);
    default T get(ResourceLocation id) { return m_7745_(id); }
    default ResourceLocation getKey(T value) { return m_7981_(value); }
    default Optional<T> m_6612_(ResourceLocation id) { return containsKey(id) ? Optional.of(m_7745_(id)) : Optional.empty(); }
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) { registry.register(id, value); return value; }
    static <V, T extends V> T register(Registry<V> registry, String id, T value) { return register(registry, new ResourceLocation(id), value); }
}
