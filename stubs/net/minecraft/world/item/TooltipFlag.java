// Stand-in for Minecraft 1.20.1's TooltipFlag: whether tooltips are advanced (a type only here).
package net.minecraft.world.item;

public interface TooltipFlag { }
