/*
 * Item given m_41503_(100) whose use on a block is handed to MagicItemManager.liftBlock on the
 * server side; the client only returns a result, and the tooltip shows two translation keys.
 */
package jp.soldemex.tosochu.item;

import java.util.List;

import javax.annotation.Nullable;

import jp.soldemex.tosochu.game.MagicItemManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class BlockStickItem extends Item {
    public BlockStickItem(Properties properties) {
        // Applies m_41503_(100) to the caller's properties before passing them on, so every
        // instance gets that value whatever properties it was given.
        super(properties.m_41503_(100));
    }

    /**
     * Returns m_19078_(true) when f_46443_ is set, without acting, and m_19078_(false) when the
     * context's player is not a ServerPlayer. Otherwise liftBlock receives the player and the
     * context's m_8083_, m_43722_ and m_43724_ values, and its result is returned unchanged.
     */
    public InteractionResult m_6225_(UseOnContext context) {
        if (context.m_43725_().f_46443_) return InteractionResult.m_19078_(true);
        if (!(context.m_43723_() instanceof ServerPlayer player)) return InteractionResult.m_19078_(false);
        return MagicItemManager.liftBlock(player, context.m_8083_(), context.m_43722_(), context.m_43724_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.tosochu.block_stick.1"));
        tooltip.add(Component.m_237115_("tooltip.tosochu.block_stick.2"));
    }
}
