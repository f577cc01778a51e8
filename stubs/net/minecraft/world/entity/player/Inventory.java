// Stand-in for Minecraft 1.20.1's Inventory: a player's 36 main slots (0-8 hotbar), 4 armour slots (36-39) and offhand (40).
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;


public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    private boolean hasRemainingSpaceForItem(ItemStack dest, ItemStack stack) {
        return !dest.m_41619_() && ItemStack.m_150942_(dest, stack) && dest.isStackable() && dest.m_41613_() < Math.min(dest.m_41741_(), 64);
    }

    public int getFreeSlot() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(m_8020_(f_35977_), stack)) return f_35977_;
        if (hasRemainingSpaceForItem(m_8020_(40), stack)) return 40;
        for (int i = 0; i < f_35974_.size(); i++) if (hasRemainingSpaceForItem(f_35974_.get(i), stack)) return i;
        return -1;
    }

    private int addResource(ItemStack stack) {
        int slot = getSlotWithRemainingSpace(stack);
        if (slot == -1) slot = getFreeSlot();
        return slot == -1 ? stack.m_41613_() : addResource(slot, stack);
    }

    private int addResource(int slot, ItemStack stack) {
        ItemStack dest = m_8020_(slot);
        // The game also sets a pop time of 5 on the grown stack for the pickup animation.
        if (dest.m_41619_()) m_6836_(slot, dest = stack.m_255036_(0));
        int moved = Math.max(0, Math.min(stack.m_41613_(), Math.min(stack.m_41741_(), 64) - dest.m_41613_()));
        dest.m_41769_(moved);
        return stack.m_41613_() - moved;
    }

    // Merges into equal stacks, then free slots; what does not fit stays in the argument (creative players lose it).
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.isDamaged()) {
            int slot = getFreeSlot();
            // Here too the game sets a pop time of 5.
            if (slot >= 0) f_35974_.set(slot, stack.m_41777_());
            else if (!player.m_150110_().f_35937_) return false;
            stack.m_41764_(0);
            return true;
        }
        int before;
        do {
            before = stack.m_41613_();
            stack.m_41764_(addResource(stack));
        } while (!stack.m_41619_() && stack.m_41613_() < before);
        if (stack.m_41613_() == before && player.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41613_() < before;
    }

    public void placeItemBackInInventory(ItemStack stack) {
        // When only part fits, m_36054_ returns true and the rest stays in the argument here,
        // while the game keeps filling slots and drops whatever remains.
        if (!m_36054_(stack) && !stack.m_41619_()) player.m_36176_(stack, false);
    }

    private NonNullList<ItemStack> listFor(int slot) { return slot < 36 ? f_35974_ : slot < 40 ? f_35975_ : f_35976_; }
    private int indexFor(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }
    public int m_6643_() { return 41; }

    public void m_6836_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < 41) listFor(slot).set(indexFor(slot), stack);
    }

    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < 41 ? listFor(slot).get(indexFor(slot)) : ItemStack.f_41583_; }

    // Each player tick: inventoryTick for every stack (slot index within its list, selected = that index is the hotbar selection).
    public void tick() {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++)
                if (!list.get(i).m_41619_()) list.get(i).inventoryTick(player.m_9236_(), player, i, f_35977_ == i);
    }

    // On death (unless keepInventory): every stack is thrown from the player.
    public void dropAll() {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).m_41619_()) player.m_36176_(list.get(i), true);
                list.set(i, ItemStack.f_41583_);
            }
    }

    public void replaceWith(Inventory other) {
        for (int i = 0; i < 41; i++) m_6836_(i, other.m_8020_(i));
        f_35977_ = other.f_35977_;
    }
}
