/*
 * Spawns a HunterDroneEntity owned by the user when the item is used through m_6225_. Spawning
 * happens only on a ServerLevel with a non-null player. The drone is placed at the block position
 * derived from m_8083_() and m_43719_(), centred by VecHelper. It gets the player's m_146908_()
 * value and is tied to the player's UUID. One item is removed only after the spawn succeeds, and
 * not when the player's m_150110_().f_35937_ is set.
 */
package jp.soldemex.tosochu.item;

import java.util.List;

import javax.annotation.Nullable;

import jp.soldemex.tosochu.entity.HunterDroneEntity;
import jp.soldemex.tosochu.registry.ModEntities;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class HunterDroneBodyItem extends Item {
    public HunterDroneBodyItem(final Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(final UseOnContext context) {
        // A null player also stops here, because every later step reads the player's cooldowns,
        // rotation or UUID.
        if (!(context.m_43725_() instanceof ServerLevel level) || context.m_43723_() == null) {
            return InteractionResult.m_19078_(context.m_43725_().f_46443_);
        }
        // The entity is created before the checks below. A null result from m_20615_ is reported
        // as FAIL, like an active cooldown.
        HunterDroneEntity drone = ModEntities.HUNTER_DRONE.get().m_20615_(level);
        if (context.m_43723_().m_36335_().m_41519_(this)) return InteractionResult.FAIL;
        if (drone == null) return InteractionResult.FAIL;
        Vec3 pos = VecHelper.center(context.m_8083_().m_121945_(context.m_43719_()));
        drone.m_6027_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        drone.m_146922_(context.m_43723_().m_146908_());
        drone.setOwnerUUID(context.m_43723_().m_20148_());
        // Both m_45786_ and m_7967_ must succeed. Only then is the item taken and CONSUME
        // returned, so a refused spawn keeps the stack.
        if (level.m_45786_(drone) && level.m_7967_(drone)) {
            if (!context.m_43723_().m_150110_().f_35937_) {
                context.m_43722_().m_41774_(1);
            }
            return InteractionResult.CONSUME;
        }
        return InteractionResult.FAIL;
    }

    @Override
    public void m_7373_(final ItemStack stack, @Nullable final Level level, final List<Component> tooltipComponents,
                        final TooltipFlag isAdvanced) {
        tooltipComponents.add(Component.m_237115_("tooltip.tosochu.drone_body.1").m_130940_(ChatFormatting.AQUA));
        tooltipComponents.add(Component.m_237115_("tooltip.tosochu.drone_body.2").m_130940_(ChatFormatting.GRAY));
    }

    private static final class VecHelper {
        private static Vec3 center(final BlockPos pos) {
            // Centres x and z in the block and lifts y by 0.35. For BlockPos (3, 64, -2) the
            // result is (3.5, 64.35, -1.5).
            return new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.35D, pos.m_123343_() + 0.5D);
        }
    }
}
