// Stand-in for Minecraft 1.20.1's BoatItem: right-clicking a block places a boat there.
package net.minecraft.world.item;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public class BoatItem extends Item {
    public BoatItem(Properties properties) { super(properties); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        BlockHitResult hit = m_41435_(level, player, ClipContext.Fluid.ANY);
        if (hit.m_6662_() != HitResult.Type.BLOCK) return InteractionResultHolder.m_19098_(stack);
        // No check for entities along the player's view, which in the game stops placement, and
        // the wood type is never set.
        Boat boat = new Boat(level, hit.m_82450_().f_82479_, hit.m_82450_().f_82480_, hit.m_82450_().f_82481_);
        boat.m_146922_(player.m_146908_());
        if (!level.m_45756_(boat, boat.m_20191_())) return InteractionResultHolder.m_19100_(stack);
        if (!level.f_46443_) {
            level.m_7967_(boat);
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
