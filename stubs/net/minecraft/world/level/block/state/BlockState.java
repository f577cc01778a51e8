// Stand-in for Minecraft 1.20.1's BlockState: one interned state per block (no properties).
package net.minecraft.world.level.block.state;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

public final class BlockState {
    private final Block block;
    private final float hardness;
    private final boolean air, solid, replaceable, tool, entity, full;
    private final FluidState fluid;

    public BlockState(Block block, float hardness, boolean air, boolean solid, boolean replaceable, boolean tool,
                      boolean entity, boolean full, FluidState fluid) {
        this.block = block; this.hardness = hardness; this.air = air; this.solid = solid; this.replaceable = replaceable;
        this.tool = tool; this.entity = entity; this.full = full; this.fluid = fluid;
    }

    public Block m_60734_() { return block; }
    public boolean m_60795_() { return air; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(BuiltInRegistries.BLOCK.m_7981_(block)); }
    public float m_60800_(BlockGetter level, BlockPos pos) { return hardness; }
    /**
     * The face is ignored, so a block is sturdy on every face or on none, whereas Minecraft checks
     * the block's shape on the given face.
     */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return solid && full; }
    public boolean m_280555_() { return solid; }
    public boolean blocksMotion() { return solid; }
    public boolean m_247087_() { return replaceable; }
    public boolean m_155947_() { return entity; }
    public boolean m_60834_() { return tool; }
    public FluidState m_60819_() { return fluid; }
    @Override public String toString() { return "Block{" + block + "}"; }
}
