/*
 * Item with m_41487_(1) that places an AutoBoatEntity at the block the player aims at. It
 * ray-traces from the player, checks space for the boat, spawns it only on the server, and then
 * takes one item unless m_7500_ is true for the player.
 */
package jp.soldemex.tosochu.item;

import java.util.List;

import javax.annotation.Nullable;

import jp.soldemex.tosochu.entity.AutoBoatEntity;
import jp.soldemex.tosochu.registry.ModEntities;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public final class AutoBoatItem extends Item {
    public AutoBoatItem() { super(new Properties().m_41487_(1)); }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("tooltip.tosochu.auto_boat"));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        BlockHitResult hit = m_41435_(level, player, ClipContext.Fluid.SOURCE_ONLY);
        if (hit.m_6662_() != HitResult.Type.BLOCK || !level.m_7966_(player, hit.m_82425_())) {
            return InteractionResultHolder.m_19098_(stack);
        }
        AutoBoatEntity boat = ModEntities.AUTO_BOAT.get().m_20615_(level);
        if (boat == null) return InteractionResultHolder.m_19100_(stack);
        // The boat takes the hit point's coordinates and the player's yaw, with a pitch of zero.
        boat.m_7678_(hit.m_82450_().f_82479_, hit.m_82450_().f_82480_, hit.m_82450_().f_82481_, player.m_146908_(), 0.0F);
        // Passes the boat's box, widened through m_82406_(0.1D), to m_45756_; on failure the boat
        // is never spawned and the stack is returned untouched.
        if (!level.m_45756_(boat, boat.m_20191_().m_82406_(0.1D))) return InteractionResultHolder.m_19100_(stack);
        // Spawning happens only when f_46443_ is false, and an item is taken only when m_7967_
        // reports success and m_7500_ is false for the player.
        if (!level.f_46443_ && level.m_7967_(boat) && !player.m_7500_()) stack.m_41774_(1);
        // Passing f_46443_ as the second argument lets the client and server report different
        // results for the same use.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
