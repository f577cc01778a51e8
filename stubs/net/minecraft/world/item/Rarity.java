// Stand-in for Minecraft 1.20.1's Rarity: how rare an item is (a name colour in the game).
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
