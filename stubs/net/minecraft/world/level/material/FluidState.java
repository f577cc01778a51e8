// Stand-in for Minecraft 1.20.1's FluidState: the fluid in a block (sources only).
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) { this.fluid = fluid; }

    public boolean m_76178_() { return fluid == Fluids.EMPTY; }
    /**
     * True for every non-empty fluid, since this stub has no flowing states.
     */
    public boolean m_76170_() { return !m_76178_(); }
    public boolean m_205070_(TagKey<Fluid> tag) { return fluid.m_205067_(tag); }
    public BlockState m_76188_() {
        return (fluid == Fluids.WATER ? Blocks.WATER : fluid == Fluids.LAVA ? Blocks.LAVA : Blocks.AIR).m_49966_();
    }
    @Override public String toString() { return fluid.toString(); }
}
