// Stand-in for Minecraft 1.20.1's Fluid: a fluid kind with its one (source) state; tags by registry id.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public class Fluid {
    private final FluidState state = new FluidState(this);

    public FluidState m_76145_() { return state; }
    public boolean m_205067_(TagKey<Fluid> tag) { return tag.contains(BuiltInRegistries.FLUID.m_7981_(this)); }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.FLUID.m_7981_(this)); }
}
