/*
 * Passes uses of this item to TimeWatchManager.toggle. The player's m_6144_() result is sent
 * along, letting one item drive two modes chosen at use time. The item is built with m_41487_(1)
 * and Rarity.RARE, and its tooltip lists three translatable lines.
 */
package jp.soldemex.tosochu.item;

import java.util.List;

import javax.annotation.Nullable;

import jp.soldemex.tosochu.game.TimeWatchManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class TimeWatchItem extends Item {
    public TimeWatchItem() {
        super(new Properties().m_41487_(1).m_41497_(Rarity.RARE));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(final Level world, final Player player, final InteractionHand hand) {
        // No f_46443_ check is made here; the ServerPlayer test alone limits the call.
        if (player instanceof ServerPlayer sp) {
            TimeWatchManager.toggle(sp, player.m_6144_());
        }
        // The held stack is returned unchanged, with the flag taken from world.f_46443_.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), world.f_46443_);
    }

    @Override
    public void m_7373_(final ItemStack stack, @Nullable final Level world, final List<Component> lines,
                        final TooltipFlag flag) {
        lines.add(Component.m_237115_("tooltip.tosochu.time_watch.1"));
        lines.add(Component.m_237115_("tooltip.tosochu.time_watch.2"));
        lines.add(Component.m_237115_("tooltip.tosochu.time_watch.3"));
    }
}
