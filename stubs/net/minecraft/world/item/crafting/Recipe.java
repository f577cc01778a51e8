// Stand-in for Minecraft 1.20.1's Recipe: matches a container and makes a result. The official matches/assemble
// and the SRG m_5818_/m_5874_ are the same method here (the mod overrides the first and calls the second).
package net.minecraft.world.item.crafting;

import net.minecraft.core.*;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    boolean matches(C container, Level level);
    ItemStack assemble(C container, RegistryAccess access);
    boolean m_8004_(int width, int height);
    ItemStack m_8043_(RegistryAccess access);
    RecipeSerializer<?> m_7707_();
    RecipeType<?> m_6671_();

    default boolean m_5818_(C container, Level level) { return matches(container, level); }
    default ItemStack m_5874_(C container, RegistryAccess access) { return assemble(container, access); }
    default NonNullList<Ingredient> m_7527_() { return NonNullList.m_122779_(); }

    default NonNullList<ItemStack> m_7457_(C container) {
        NonNullList<ItemStack> out = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < out.size(); i++) {
            var remainder = container.m_8020_(i).m_41720_().getCraftingRemainingItem();
            if (remainder != null) out.set(i, new ItemStack(remainder));
        }
        return out;
    }
}
