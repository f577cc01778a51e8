// Stand-in for Minecraft 1.20.1's FallingBlockEntity: a block that falls and lands back as a block (or drops as an item).
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.SAND.m_49966_();
    public int f_31942_;
    public boolean f_31943_ = true;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) { super(type, level); }

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        this(EntityType.FALLING_BLOCK, level);
        blockState = state;
        m_6034_(x, y, z);
        setOldPosAndRot();
    }

    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity e = new FallingBlockEntity(level, pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, state);
        level.m_7731_(pos, state.m_60819_().m_76188_(), 3);
        level.m_7967_(e);
        return e;
    }

    @Override protected void m_8097_() { }
    @Override public boolean m_6087_() { return !isRemoved(); }

    @Override
    public void m_8119_() {
        if (blockState.m_60795_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        ++f_31942_;
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
        m_6478_(MoverType.SELF, m_20184_());
        if (!m_9236_().f_46443_) {
            BlockPos pos = m_20183_();
            if (!m_20096_()) {
                if (f_31942_ > 100 && (pos.m_123342_() <= m_9236_().m_141937_() || pos.m_123342_() > m_9236_().m_151558_()) || f_31942_ > 600) {
                    // The game also drops this item only when the doEntityDrops game rule is on.
                    if (f_31943_) m_19983_(new ItemStack(blockState.m_60734_()));
                    m_146870_();
                }
            } else {
                m_20256_(m_20184_().m_82542_(0.7D, -0.5D, 0.7D));
                m_146870_();
                // The game also needs the block to survive here and the block below not to be
                // free, and then runs the block's landing hook.
                if (m_9236_().m_8055_(pos).m_247087_()) m_9236_().m_7731_(pos, blockState, 3);
                else if (f_31943_) m_19983_(new ItemStack(blockState.m_60734_()));
            }
        }
        m_20256_(m_20184_().m_82490_(0.98D));
    }

    @Override protected void m_7380_(CompoundTag tag) { }
    @Override protected void m_7378_(CompoundTag tag) { }
}
