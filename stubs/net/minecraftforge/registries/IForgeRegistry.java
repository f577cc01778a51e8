// Stand-in for Forge 47's IForgeRegistry: a view over one of the game's built-in registries.
package net.minecraftforge.registries;

import java.util.Iterator;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    Registry<V> registry();

    default ResourceLocation getKey(V value) { return registry().getKey(value); }

    default V getValue(ResourceLocation key) { return registry().get(key); }

    default boolean containsKey(ResourceLocation key) { return registry().containsKey(key); }


    @Override
    default Iterator<V> iterator() { return registry().iterator(); }
}
