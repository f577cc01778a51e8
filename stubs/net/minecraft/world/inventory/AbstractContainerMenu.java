// Stand-in for Minecraft 1.20.1's AbstractContainerMenu: an open container screen's server side (cursor stack, changes).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.f_41583_;
    private int stateId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }
    public abstract boolean m_6875_(Player player);
    public abstract ItemStack m_7648_(Player player, int index);
    public void m_6199_(Container container) { m_38946_(); }
    public ItemStack m_142621_() { return carried; }

    // No slots are synced in this stand-in; a broadcast only advances the state id the client would see.
    public void m_38946_() { stateId = stateId + 1 & 32767; }

    // Closing the menu puts the cursor stack back into the player's inventory.
    public void removed(Player player) {
        if (!carried.m_41619_()) player.m_150109_().placeItemBackInInventory(carried);
        carried = ItemStack.f_41583_;
    }
}
