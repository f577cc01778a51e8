// Stand-in for Minecraft 1.20.1's Fluids: the empty fluid, water and lava, registered.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Fluids {
    public static final Fluid EMPTY = reg("empty");
    public static final Fluid WATER = reg("water");
    public static final Fluid LAVA = reg("lava");

    private static Fluid reg(String id) { return Registry.register(BuiltInRegistries.FLUID, new ResourceLocation("minecraft", id), new Fluid()); }
}
