// Stand-in for Minecraft 1.20.1's MappedRegistry: ordered, optional default.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, String defaultId) { this.key = key; this.defaultId = defaultId == null ? null : new ResourceLocation(defaultId); }
    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    /**
     * Has no freeze check, so registering works at any time, whereas the game's registry throws
     * once frozen.
     */
    @Override public T register(ResourceLocation id, T value) {
        if (byId.containsKey(id) || byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.m_135782_());
        byId.put(id, Objects.requireNonNull(value));
        byValue.put(value, id);
        return value;
    }
    @Override public T m_7745_(ResourceLocation id) { return byId.getOrDefault(id, defaultId == null ? null : byId.get(defaultId)); }
    @Override public ResourceLocation m_7981_(T value) { return byValue.getOrDefault(value, defaultId); }
    @Override public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    @Override public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }
    @Override public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }
}
