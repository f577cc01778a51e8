// Stand-in for Minecraft 1.20.1's BlockEntity: the extra object a chest-like block carries.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected final BlockPos worldPosition;
    private final BlockState blockState;

    /**
     * Unlike the game's constructor, this one takes no BlockEntityType.
     */
    protected BlockEntity(BlockPos pos, BlockState state) { this.worldPosition = pos; this.blockState = state; }

    public BlockState m_58900_() { return blockState; }
}
