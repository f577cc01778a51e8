// Stand-in for Minecraft 1.20.1's UseAnim: how an item in use is held (eat, block, bow ...).
package net.minecraft.world.item;

public enum UseAnim { NONE, EAT, DRINK, BLOCK, BOW, SPEAR, CROSSBOW, SPYGLASS, TOOT_HORN, BRUSH }
