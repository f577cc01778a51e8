// Stand-in for Forge 47's PlayerInteractEvent: posted before the item callbacks.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.eventbus.api.Cancelable;

public class PlayerInteractEvent extends PlayerEvent {
    protected PlayerInteractEvent(Player player) { super(player); }
    /**
     * Fixed at PASS, since this stub cannot store another result as Forge can.
     */
    public InteractionResult getCancellationResult() { return InteractionResult.PASS; }

    @Cancelable
    public static class EntityInteract extends PlayerInteractEvent {
        private final Entity target;
        public EntityInteract(Player player, InteractionHand hand, Entity target) { super(player); this.target = target; }
        public Entity getTarget() { return target; }
    }
    @Cancelable
    public static class RightClickBlock extends PlayerInteractEvent {
        /**
         * Drops the hand, position and hit, unlike Forge.
         */
        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos, BlockHitResult hitVec) { super(player); }
    }
    @Cancelable
    public static class RightClickItem extends PlayerInteractEvent {
        public RightClickItem(Player player, InteractionHand hand) { super(player); }
    }
}
