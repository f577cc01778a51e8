/*
 * An item whose use, on the server only, triggers the wrath effect in MagicItemManager with the
 * stack held at that moment.
 */
package jp.soldemex.tosochu.item;

import jp.soldemex.tosochu.game.MagicItemManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class OniWrathItem extends Item {
    public OniWrathItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer serverPlayer) {
            // The stack is read before activation, so the manager sees the item being used, not
            // whatever takes its place.
            MagicItemManager.activateWrath(serverPlayer, player.m_21120_(hand));
        }
        // The wrath loadout replaces the hand, so hand back what it holds now.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
}
