// Stand-in for Minecraft 1.20.1's EnchantmentHelper: reads and writes a stack's "Enchantments" list ({id, lvl}).
package net.minecraft.world.item.enchantment;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;


public class EnchantmentHelper {
    public static CompoundTag storeEnchantment(ResourceLocation id, int level) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", String.valueOf(id));
        tag.m_128376_("lvl", (short) level);
        return tag;
    }

    public static ResourceLocation getEnchantmentId(Enchantment enchantment) { return BuiltInRegistries.ENCHANTMENT.m_7981_(enchantment); }
    public static int getEnchantmentLevel(CompoundTag tag) { return Math.max(0, Math.min(255, tag.m_128451_("lvl"))); }

    // First entry with the enchantment's id wins; 0 if absent.
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        // Unlike Minecraft, which returns 0 for an empty stack before reading tags, this reads the
        // tags of any stack.
        String id = String.valueOf(getEnchantmentId(enchantment));
        for (var t : stack.getEnchantmentTags())
            if (t instanceof CompoundTag entry && id.equals(String.valueOf(ResourceLocation.m_135820_(entry.m_128461_("id"))))) return getEnchantmentLevel(entry);
        return 0;
    }
}
