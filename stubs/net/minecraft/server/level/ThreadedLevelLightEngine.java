// Stand-in for Minecraft 1.20.1's ThreadedLevelLightEngine: a server level's light engine (no light computed).
package net.minecraft.server.level;

import net.minecraft.world.level.lighting.LevelLightEngine;

public class ThreadedLevelLightEngine extends LevelLightEngine {
}
