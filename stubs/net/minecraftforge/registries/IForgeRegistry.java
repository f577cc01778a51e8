// Stand-in for Forge 47's IForgeRegistry: a view of a built-in registry.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    Registry<V> registry();
    default ResourceLocation getKey(V value) { return registry().getKey(value); }
}
