/*
 * Makes a sword on the IRON tier with an area strike in m_7203_. On the server, and outside this
 * item's cooldown, it hits every qualifying LivingEntity around the player. Each hit deals damage
 * that falls with distance and applies a push made of the x and z offsets from the player plus a
 * fixed 0.75 on y. After the loop it emits one particle, plays a sound, calls m_41622_ with 3 and
 * sets a 240 cooldown, whether or not anything was hit.
 */
package jp.soldemex.tosochu.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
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

public final class GravityHammerItem extends SwordItem {
    public GravityHammerItem(final Properties properties) {
        super(Tiers.IRON, 6, -3.2F, properties.m_41503_(360));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(final Level level, final Player player, final InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Both a ServerLevel and a ServerPlayer are needed: serverLevel for the particle call and
        // sp for the m_41622_ callback.
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer sp)) {
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        // During the cooldown the method returns the same result as a real use but does nothing.
        if (player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        for (LivingEntity target : level.m_6443_(LivingEntity.class,
                player.m_20191_().m_82400_(5.5),
                e -> e != player && e.m_6084_() && player.m_20280_(e) <= 30.25 && player.m_142582_(e)
                        && !player.m_7307_(e))) {
            // The floor of 1.0 keeps the division below from blowing up for a target at the
            // player's position and caps the damage at 9.3. At distance 5 the damage is 10 - 5 *
            // 0.7 = 6.5.
            double distance = Math.max(1.0D, player.m_20270_(target));
            target.m_6469_(player.m_269291_().m_269075_(player), (float) (10.0D - distance * 0.7D));
            // The x and z offsets are divided by distance and scaled by 0.80. The y part is 0.75
            // whatever the heights of player and target.
            target.m_5997_((target.m_20185_() - player.m_20185_()) / distance * 0.80D,
                    0.75D,
                    (target.m_20189_() - player.m_20189_()) / distance * 0.80D);
            target.f_19864_ = true;
        }
        serverLevel.m_8767_(ParticleTypes.f_235902_, player.m_20185_(), player.m_20186_() + 0.3D, player.m_20189_(), 1, 0, 0, 0, 0);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.8F, 0.65F);
        stack.m_41622_(3, sp, user -> user.m_21190_(hand));
        player.m_36335_().m_41524_(this, 240);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(final ItemStack stack, @Nullable final Level level, final List<Component> tooltip,
                        final TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.tosochu.gravity_hammer").m_130940_(ChatFormatting.GOLD));
    }
}
