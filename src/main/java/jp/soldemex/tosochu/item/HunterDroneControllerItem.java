/*
 * Turns a use of the item into a drone-controller request. Only a ServerPlayer reaches
 * DroneManager.useController, and the manager also receives player.m_6144_() as a flag.
 */
package jp.soldemex.tosochu.item;

import jp.soldemex.tosochu.game.DroneManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class HunterDroneControllerItem extends Item {
    public HunterDroneControllerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer serverPlayer) {
            DroneManager.useController(serverPlayer, player.m_6144_());
        }
        // The held stack is returned unchanged for every caller, and the level's f_46443_ field
        // picks the result through m_19092_.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
}
