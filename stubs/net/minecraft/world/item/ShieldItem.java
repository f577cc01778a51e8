// Stand-in for Minecraft 1.20.1's ShieldItem: right-click starts blocking (for up to 72000 ticks).
package net.minecraft.world.item;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ShieldItem extends Item {
    /**
     * Applies m_41499_(336) to the given properties itself; the game's constructor passes them on
     * unchanged.
     */
    public ShieldItem(Properties properties) { super(properties.m_41499_(336)); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override public int m_8105_(ItemStack stack) { return 72000; }
}
