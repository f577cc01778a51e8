// Stand-in for Minecraft 1.20.1's ProjectileUtil: a mob's arrow, and what a moving projectile hits this tick.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;


public final class ProjectileUtil {
    private ProjectileUtil() { }

    public static AbstractArrow m_37300_(LivingEntity shooter, ItemStack ammo, float power) {
        Arrow arrow = new Arrow(shooter.m_9236_(), shooter);
        // The ammo stack is ignored and the extra damage is a fixed 0.22; the game takes the arrow
        // kind from the ammo and adds a random, difficulty-based amount.
        arrow.m_36781_(power * 2.0F + 0.22D);
        return arrow;
    }

    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> canHit) {
        Level level = projectile.m_9236_();
        Vec3 from = projectile.m_20182_(), to = from.m_82549_(projectile.m_20184_());
        HitResult block = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (block.m_6662_() != HitResult.Type.MISS) to = block.m_82450_();
        EntityHitResult entity = m_37304_(level, projectile, from, to, projectile.m_20191_().m_82369_(projectile.m_20184_()).m_82400_(1.0D), canHit);
        return entity != null ? entity : block;
    }

    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 from, Vec3 to, AABB area, Predicate<Entity> canHit) {
        double best = Double.MAX_VALUE;
        EntityHitResult result = null;
        for (Entity e : level.m_6249_(projectile, area, canHit)) {
            Optional<Vec3> hit = e.m_20191_().m_82400_(0.3D).m_82371_(from, to);
            if (hit.isPresent() && from.m_82557_(hit.get()) < best) {
                best = from.m_82557_(hit.get());
                result = new EntityHitResult(e, hit.get());
            }
        }
        return result;
    }
}
