// Stand-in for Minecraft 1.20.1's Enchantment: an enchantment type; stored on stacks by registry id.
package net.minecraft.world.item.enchantment;

public class Enchantment {
    protected Enchantment() { }
}
