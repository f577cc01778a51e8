// Stand-in for Minecraft 1.20.1's LevelAccessor: what block events hand out (a Level here).
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
}
