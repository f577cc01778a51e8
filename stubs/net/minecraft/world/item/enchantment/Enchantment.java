// Stand-in for Minecraft 1.20.1's Enchantment: an enchantment type (max level, name); stored on stacks by registry id.
package net.minecraft.world.item.enchantment;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.*;
import net.minecraft.resources.ResourceLocation;

public class Enchantment {
    private final int maxLevel;

    protected Enchantment(int maxLevel) { this.maxLevel = maxLevel; }


    public String getDescriptionId() {
        ResourceLocation key = BuiltInRegistries.ENCHANTMENT.m_7981_(this);
        return "enchantment." + key.m_135827_() + "." + key.m_135815_();
    }

}
