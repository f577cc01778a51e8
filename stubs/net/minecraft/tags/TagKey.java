// Stand-in for Minecraft 1.20.1's TagKey: also holds its members' ids.
package net.minecraft.tags;

import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.resources.*;

public final class TagKey<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    public final Set<ResourceLocation> members = new HashSet<>();

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { this.registry = registry; this.location = location; }
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(registry, location); }
    static <T> TagKey<T> of(ResourceKey<? extends Registry<T>> registry, String name, String... members) {
        TagKey<T> tag = create(registry, new ResourceLocation(name));
        for (String m : members) tag.members.add(new ResourceLocation(m));
        return tag;
    }
    /**
     * The game's TagKey holds only a registry and a location; it keeps no member list to ask.
     */
    public boolean contains(ResourceLocation id) { return members.contains(id); }
    @Override public boolean equals(Object o) { return o instanceof TagKey<?> t && registry == t.registry && location.equals(t.location); }
    @Override public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }
    @Override public String toString() { return "TagKey[" + registry.m_135782_() + " / " + location + "]"; }
}
