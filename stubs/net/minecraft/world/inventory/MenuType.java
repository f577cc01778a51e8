// Stand-in for Minecraft 1.20.1's MenuType: the type of a container menu (identity only here).
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
}
