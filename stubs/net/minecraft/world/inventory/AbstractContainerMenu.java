// Stand-in for Minecraft 1.20.1's AbstractContainerMenu: an open container screen's server side (cursor stack, changes).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { }

    public abstract boolean m_6875_(Player player);
    public abstract ItemStack m_7648_(Player player, int index);
    public void m_6199_(Container container) { m_38946_(); }
    public ItemStack m_142621_() { return carried; }

    // No slots are synced in this stand-in: a broadcast sends nothing.
    public void m_38946_() { }
}
