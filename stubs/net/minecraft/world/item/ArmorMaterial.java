// Stand-in for Minecraft 1.20.1's ArmorMaterial: durability, defense and toughness of an armour material.
package net.minecraft.world.item;

public interface ArmorMaterial {
    int getDurabilityForType(ArmorItem.Type type);
    int getDefenseForType(ArmorItem.Type type);
    float getToughness();
    float getKnockbackResistance();
}
