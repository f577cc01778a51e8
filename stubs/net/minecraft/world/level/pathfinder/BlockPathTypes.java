// Stand-in for Minecraft 1.20.1's BlockPathTypes: kinds of block a mob's pathfinding weighs.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes { WATER }
