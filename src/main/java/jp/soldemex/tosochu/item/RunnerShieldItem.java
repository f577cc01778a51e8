/*
 * Extends ShieldItem, passing 50 to m_41503_ and adding one tooltip line. m_7203_ refuses the use
 * through m_19100_ while m_41519_(this) reports the item. Otherwise it hands the use to the parent
 * unchanged.
 */
package jp.soldemex.tosochu.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class RunnerShieldItem extends ShieldItem {
    public RunnerShieldItem(final Properties properties) {
        super(properties.m_41503_(50));
    }

    @Override
    public void m_7373_(final ItemStack stack, final Level world, final List<Component> lines, final TooltipFlag flag) {
        lines.add(Component.m_237115_("tooltip.tosochu.counter_shield"));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(final Level level, final Player player, final InteractionHand hand) {
        // The check runs before super, so during the cooldown the parent's use logic never starts
        // and the held stack is returned as is.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }
        return super.m_7203_(level, player, hand);
    }
}
