// Stand-in for Minecraft 1.20.1's RegistryAccess: passed to recipes, carries nothing here.
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
