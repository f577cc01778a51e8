// Stand-in for Minecraft 1.20.1's ClipContext: the ray and shape/fluid modes of a block ray cast.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    /**
     * A yes-or-no per block replaces the game's voxel shapes, so any block that counts is hit as a
     * whole cube.
     */
    public boolean hitsBlock(BlockState s) { return block == Block.OUTLINE ? !s.m_60795_() && s.m_60819_().m_76178_() : s.blocksMotion(); }
    public boolean hitsFluid(FluidState f) { return fluid != Fluid.NONE && !f.m_76178_() && (fluid == Fluid.ANY || f.m_76170_()); }

    public enum Block { COLLIDER, OUTLINE }
    public enum Fluid { NONE, SOURCE_ONLY, ANY }
}
