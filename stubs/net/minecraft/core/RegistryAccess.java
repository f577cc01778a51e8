// Stand-in for Minecraft 1.20.1's RegistryAccess: carries nothing here.
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
