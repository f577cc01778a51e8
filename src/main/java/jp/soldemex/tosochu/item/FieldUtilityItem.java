/*
 * One item class serves three field tools, and the Kind given at construction picks which one. All
 * kinds share the flow in m_7203_. First the cooldown is checked. Next the kind-specific action
 * runs, which may return early without any cost. Last come a shared cooldown, a message and the
 * m_41622_ call on the stack. The Kind also picks the tooltip key and the value passed to
 * m_41503_: 4 for REPAIR and 8 for the others.
 */
package jp.soldemex.tosochu.item;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import jp.soldemex.tosochu.entity.HunterDroneEntity;
import jp.soldemex.tosochu.game.SculkCorruptionManager;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class FieldUtilityItem extends Item {
    public enum Kind { PURIFIER, BOOSTER, REPAIR }
    private final Kind kind;

    public FieldUtilityItem(final Kind kind) {
        super(new Properties().m_41503_(kind == Kind.REPAIR ? 4 : 8));
        this.kind = kind;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(final Level world, final Player player, final InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Any player that is not a ServerPlayer returns here with flag true, before the cooldown
        // or kind logic, because later steps need sp.
        if (!(player instanceof ServerPlayer sp)) return InteractionResultHolder.m_19092_(stack, true);
        // While m_41519_(this) reports the item, the use ends through m_19100_ and no kind logic
        // runs.
        if (player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19100_(stack);
        int cooldown;
        switch (kind) {
            case PURIFIER -> {
                // When corruption is inactive, this early return skips the cooldown and the
                // m_41622_ call below, so a refused use costs nothing.
                if (!SculkCorruptionManager.isActive()) {
                    player.m_5661_(Component.m_237115_("message.tosochu.purifier.inactive"), true);
                    return InteractionResultHolder.m_19100_(stack);
                }
                SculkCorruptionManager.purify(sp);
                cooldown = 35;
            }
            case BOOSTER -> {
                // Both effect instances last 100, with amplifiers 1 and 0 respectively.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 1, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 100, 0, false, true));
                cooldown = 30;
            }
            default -> {
                // 0b1111 means all four rotors are intact
                HunterDroneEntity drone = world.m_6443_(HunterDroneEntity.class,
                        player.m_20191_().m_82400_(6.0),
                        d -> player.m_20148_().equals(d.getOwnerUUID()) && (d.getHealth() < HunterDroneEntity.MAX_HEALTH || d.getRotorMask() != 0b1111)
                ).stream().min(Comparator.comparingDouble(player::m_20280_)).orElse(null);
                if (drone == null) {
                    player.m_5661_(Component.m_237115_("message.tosochu.repair.none"), true);
                    return InteractionResultHolder.m_19100_(stack);
                }
                // Healing adds 20.0 but is capped. A drone at MAX_HEALTH minus 5 ends at exactly
                // MAX_HEALTH, and the rotor mask is reset in the same use.
                drone.setHealth(Math.min(HunterDroneEntity.MAX_HEALTH, drone.getHealth() + 20.0F));
                drone.setRotorMask(0b1111);
                cooldown = 12;
            }
        }
        // The per-kind value is multiplied by 20, so PURIFIER's 35 becomes 700, BOOSTER's 30
        // becomes 600 and REPAIR's 12 becomes 240.
        player.m_36335_().m_41524_(this, cooldown * 20);
        player.m_5661_(Component.m_237110_("message.tosochu.utility.used", stack.m_41786_()), true);
        // When m_7500_() is true the stack is left untouched. Otherwise the callback passes the
        // used hand to user.m_21190_.
        if (!player.m_7500_()) stack.m_41622_(1, sp, user -> user.m_21190_(hand));
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_7373_(final ItemStack stack, @Nullable final Level world, final List<Component> tooltip,
                        final TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.tosochu.utility." + kind.name().toLowerCase(Locale.ROOT))
                .m_130940_(ChatFormatting.AQUA));
    }
}
