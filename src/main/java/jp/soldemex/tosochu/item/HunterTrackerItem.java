/*
 * An item whose use, on the server only, hands the player, stack and hand to the tracker logic in
 * MagicItemManager.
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

public class HunterTrackerItem extends Item {
    public HunterTrackerItem(Properties properties) {
        // Caps the item at 32 points of durability.
        super(properties.m_41503_(32));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player instanceof ServerPlayer serverPlayer) {
            MagicItemManager.useHunterTracker(serverPlayer, stack, hand);
        }
        // Reports success on the client and consume on the server, whatever the tracker did.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
