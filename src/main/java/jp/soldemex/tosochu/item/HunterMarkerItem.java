/*
 * Marks another player as a hunter. When m_6880_ runs with f_46443_ false and both the user and
 * the target are ServerPlayer instances, it calls TosochuManager.assignRole with the user as
 * source and PlayerRole.HUNTER. Non-player targets and the other side change nothing but still
 * return m_19078_ keyed on f_46443_. The code matches RunnerMarkerItem apart from the role and
 * tooltip key.
 */
package jp.soldemex.tosochu.item;

import java.util.List;

import javax.annotation.Nullable;

import jp.soldemex.tosochu.game.PlayerRole;
import jp.soldemex.tosochu.game.TosochuManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class HunterMarkerItem extends Item {
    public HunterMarkerItem(final Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6880_(final ItemStack stack, final Player player, final LivingEntity target,
                                     final InteractionHand hand) {
        // The source player is passed along with the target so the manager gets both, not just the
        // player being marked.
        if (!player.m_9236_().f_46443_ && player instanceof ServerPlayer source && target instanceof ServerPlayer targetPlayer) {
            TosochuManager.assignRole(source, targetPlayer, PlayerRole.HUNTER);
        }
        return InteractionResult.m_19078_(player.m_9236_().f_46443_);
    }

    @Override
    public void m_7373_(final ItemStack stack, @Nullable final Level level, final List<Component> tooltipComponents,
                        final TooltipFlag isAdvanced) {
        // A single translatable line, added without extra formatting.
        tooltipComponents.add(Component.m_237115_("tooltip.tosochu.hunter_marker"));
    }
}
