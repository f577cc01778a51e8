// Stand-in for Minecraft 1.20.1's FluidTags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    /**
     * Only the water tag, with members fixed in code.
     */
    public static final TagKey<Fluid> f_13131_ = TagKey.of(Registries.FLUID, "water", "water", "flowing_water");
}
