// Stand-in for Minecraft 1.20.1's SimpleContainer: a fixed list of stacks.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(ItemStack... stacks) { this.items = stacks.clone(); }

    @Override public int m_6643_() { return items.length; }
    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_; }
    /**
     * Stores the stack as given; the game's version also trims it to the stack limit and notifies
     * listeners.
     */
    @Override public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }
}
