/*
 * Gives a sword on the IRON tier a dash strike in m_7203_. On the server, outside its cooldown, it
 * takes dash from player.m_20154_().m_82541_() and sets the player's motion from it. It then
 * sweeps a box stretched along dash for living entities and deals 7.0 to those passing an angle
 * test, a line-of-sight check and the m_7307_ check. Every such use then calls m_41622_ with 2,
 * starts a 160 cooldown and plays a sound.
 */
package jp.soldemex.tosochu.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class PulseBladeItem extends SwordItem {
    public PulseBladeItem(final Properties properties) {
        super(Tiers.IRON, 4, -2.1F, properties.m_41503_(420));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(final Level level, final Player player, final InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_ || !(player instanceof ServerPlayer sp)) {
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        if (player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        Vec3 dash = player.m_20154_().m_82541_();
        // The motion is built from dash with a factor of 1.55, plus an extra 0.12 on y only.
        player.m_20256_(dash.m_82490_(1.55D).m_82520_(0.0D, 0.12D, 0.0D));
        // f_19864_ is set right after the motion change, before any target is processed.
        player.f_19864_ = true;
        for (LivingEntity target : level.m_6443_(LivingEntity.class,
                player.m_20191_().m_82369_(dash.m_82490_(4.5D)).m_82400_(1.2D), e -> e != player && e.m_6084_())) {
            // to is taken from the player's m_146892_() point to the target's and passed through
            // m_82541_, the same way dash is built.
            Vec3 to = target.m_146892_().m_82546_(player.m_146892_()).m_82541_();
            // m_82526_(to) must exceed 0.55, so entities inside the box but off to the side of the
            // dash are skipped even when visible.
            if (dash.m_82526_(to) > 0.55D && player.m_142582_(target) && !player.m_7307_(target)) {
                target.m_6469_(player.m_269291_().m_269075_(player), 7.0F);
            }
        }
        // These steps follow the sweep unconditionally. A dash that hits nothing still pays the
        // stack cost and the cooldown.
        stack.m_41622_(2, sp, user -> user.m_21190_(hand));
        player.m_36335_().m_41524_(this, 160);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 0.9F, 1.8F);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(final ItemStack stack, @Nullable final Level level, final List<Component> tooltip,
                        final TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.tosochu.pulse_blade").m_130940_(ChatFormatting.AQUA));
    }
}
