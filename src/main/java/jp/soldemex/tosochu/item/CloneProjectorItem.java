/*
 * Rare item that creates a PlayerCloneEntity copying the user and records it in CloneRoster, so
 * the newest clone replaces the previous one. With m_6144_ true the use only toggles
 * CloneControlManager. A ready tick in the player's persistent data enforces a cooldown, and the
 * previous clone is discarded only after the new one has spawned.
 */
package jp.soldemex.tosochu.item;

import java.util.List;

import javax.annotation.Nullable;

import jp.soldemex.tosochu.entity.PlayerCloneEntity;
import jp.soldemex.tosochu.game.CloneControlManager;
import jp.soldemex.tosochu.game.CloneRoster;
import jp.soldemex.tosochu.registry.ModEntities;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class CloneProjectorItem extends Item {
    public CloneProjectorItem() {
        super(new Properties().m_41487_(1).m_41497_(Rarity.RARE));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Non-server players get m_19092_(stack, true), and all further logic runs only for a
        // ServerPlayer.
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResultHolder.m_19092_(stack, true);
        if (player.m_6144_()) {
            CloneControlManager.toggle(serverPlayer);
            return InteractionResultHolder.m_19096_(stack);
        }
        CloneRoster roster = CloneRoster.get(serverPlayer.f_8924_);
        long now = serverPlayer.f_8924_.m_129783_().m_46467_();
        // The cooldown applies only while the roster holds no entry for the player. Example: ready
        // at 5000, now 4000 and no clone means the use is refused; with an existing clone, a
        // replacement ignores the ready tick.
        if (roster.get(serverPlayer.m_20148_()) == null && serverPlayer.getPersistentData().m_128454_("tosochu_clone_ready") > now) {
            serverPlayer.m_5661_(Component.m_237115_("message.tosochu.clone.cooldown"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        PlayerCloneEntity clone = ModEntities.PLAYER_CLONE.get().m_20615_(serverPlayer.m_284548_());
        // m_20615_ may give null, and then nothing is placed and m_19100_ is returned.
        if (clone == null) return InteractionResultHolder.m_19100_(stack);
        boolean placed = false;
        // Tries eight points two blocks from the player, 45 degrees apart starting at the player's
        // yaw, and stops at the first one that passes m_45786_ and either has a block below with
        // m_280555_ true or has m_20069_ true for the player. For yaw 0 the first point is (x, y,
        // z+2), since -sin(0) = 0 and cos(0) = 1.
        for (int i = 0; i < 8; i++) {
            double angle = Math.toRadians(player.m_146908_() + i * 45);
            Vec3 pos = player.m_20182_().m_82520_(-Math.sin(angle) * 2.0D, 0.0D, Math.cos(angle) * 2.0D);
            clone.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, player.m_146908_(), player.m_146909_());
            if (world.m_45786_(clone) && (world.m_8055_(clone.m_20183_().m_7495_()).m_280555_() || player.m_20069_())) { placed = true; break; }
        }
        if (!placed) {
            player.m_5661_(Component.m_237115_("message.tosochu.clone.space"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // The player is copied before the roster update and the spawn, so the entity carries that
        // data when it enters the world.
        clone.copyPlayer(serverPlayer);
        // replace hands back the previous entry. If m_7967_ fails, restore puts that entry back,
        // so the roster again points at the old clone, which has not yet been touched.
        CloneRoster.Entry previous = roster.replace(clone);
        if (!serverPlayer.m_284548_().m_7967_(clone)) {
            roster.restore(serverPlayer.m_20148_(), previous);
            return InteractionResultHolder.m_19100_(stack);
        }
        // Runs only after a successful spawn: it stops clone control for the player, then looks up
        // the previous entry's entity in every level and calls m_146870_ on it when it is a
        // PlayerCloneEntity.
        CloneControlManager.stop(serverPlayer);
        if (previous != null) {
            for (ServerLevel dimension : serverPlayer.f_8924_.m_129785_()) {
                if (dimension.m_8791_(previous.entity()) instanceof PlayerCloneEntity oldClone) oldClone.m_146870_();
            }
        }
        serverPlayer.m_5661_(Component.m_237115_("message.tosochu.clone.replaced"), true);
        // The next ready tick is now plus 1800, where now was read before placement; the next use
        // without a clone compares it against the same m_46467_ clock.
        serverPlayer.getPersistentData().m_128356_("tosochu_clone_ready", now + 1800L);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("tooltip.tosochu.clone_projector"));
    }
}
