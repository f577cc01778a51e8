/*
 * Routes three kinds of interaction with one item to TosochuManager and EventSettingsBook. Work is
 * done only when the level's f_46443_ is false and the player is a ServerPlayer. Each of m_7203_
 * and m_6225_ picks one of two actions from player.m_6144_(). m_6880_ reports on another
 * ServerPlayer. The item keeps no state of its own, so every effect happens inside the called
 * manager methods.
 */
package jp.soldemex.tosochu.item;

import java.util.List;

import javax.annotation.Nullable;

import jp.soldemex.tosochu.game.EventSettingsBook;
import jp.soldemex.tosochu.game.TosochuManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class EventToolItem extends Item {
    public EventToolItem(final Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(final Level level, final Player player, final InteractionHand hand) {
        final ItemStack stack = player.m_21120_(hand);
        // Both conditions must hold. For any other side or player type, nothing is dispatched, but
        // the result below is still returned.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // A true m_6144_() sends the summary. Otherwise the settings book opens for the same
            // hand the item was used from.
            if (player.m_6144_()) {
                TosochuManager.sendEventSummary(serverPlayer);
            } else {
                EventSettingsBook.open(serverPlayer, hand);
            }
        }
        // The returned stack is the unchanged one taken from the hand. Only the flag,
        // level.f_46443_, differs by side.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public InteractionResult m_6225_(final UseOnContext context) {
        if (!context.m_43725_().f_46443_ && context.m_43723_() instanceof ServerPlayer player) {
            // The step sizes are fixed here: each server-side use asks for one more runner life
            // when m_6144_() is true, or a 0.10 change in hunter speed otherwise.
            if (player.m_6144_()) {
                TosochuManager.adjustRunnerLives(player, 1);
            } else {
                TosochuManager.adjustHunterSpeed(player, 0.10D);
            }
        }
        return InteractionResult.m_19078_(context.m_43725_().f_46443_);
    }

    @Override
    public InteractionResult m_6880_(final ItemStack stack, final Player player, final LivingEntity target,
                                     final InteractionHand hand) {
        // The target must also be a ServerPlayer. Hitting a mob or any other LivingEntity sends no
        // status.
        if (!player.m_9236_().f_46443_ && player instanceof ServerPlayer source && target instanceof ServerPlayer targetPlayer) {
            TosochuManager.sendPlayerStatus(source, targetPlayer);
        }
        return InteractionResult.m_19078_(player.m_9236_().f_46443_);
    }

    @Override
    public void m_7373_(final ItemStack stack, @Nullable final Level level, final List<Component> tooltipComponents,
                        final TooltipFlag isAdvanced) {
        tooltipComponents.add(Component.m_237115_("tooltip.tosochu.event_tool.1"));
        tooltipComponents.add(Component.m_237115_("tooltip.tosochu.event_tool.2"));
        tooltipComponents.add(Component.m_237115_("tooltip.tosochu.event_tool.3"));
    }
}
