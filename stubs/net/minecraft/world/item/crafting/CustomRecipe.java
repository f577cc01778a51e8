// Stand-in for Minecraft 1.20.1's CustomRecipe: a special crafting recipe whose matching is code.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public abstract class CustomRecipe implements CraftingRecipe {
    public CustomRecipe(ResourceLocation id, CraftingBookCategory category) { }

    public ItemStack m_8043_(RegistryAccess access) { return ItemStack.f_41583_; }
}
