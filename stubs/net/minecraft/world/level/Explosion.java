// Stand-in for Minecraft 1.20.1's Explosion: the game's ray-based block blast, entity damage and knockback.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final List<BlockPos> toBlow = new ArrayList<>();
    private final DamageSource damageSource;

    // As TNT blows (the only interaction the mod asks for): blocks are destroyed and drop all they would.
    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.level = level; this.source = source; this.x = x; this.y = y; this.z = z; this.radius = radius;
        this.damageSource = level.m_269111_().m_269093_(this);
    }

    public void m_46061_() {
        Set<BlockPos> blown = new LinkedHashSet<>();
        for (int j = 0; j < 16; j++) for (int k = 0; k < 16; k++) for (int l = 0; l < 16; l++) {
            if (j != 0 && j != 15 && k != 0 && k != 15 && l != 0 && l != 15) continue;
            double dx = j / 15.0 * 2 - 1, dy = k / 15.0 * 2 - 1, dz = l / 15.0 * 2 - 1, len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            dx /= len; dy /= len; dz /= len;
            float power = radius * (0.7F + level.f_46441_.m_188501_() * 0.6F);
            for (double px = x, py = y, pz = z; power > 0; power -= 0.22500001F, px += dx * 0.3, py += dy * 0.3, pz += dz * 0.3) {
                BlockPos pos = BlockPos.m_274561_(px, py, pz);
                if (level.m_151570_(pos)) break;
                BlockState state = level.m_8055_(pos);
                // Only the block's resistance slows the ray; the game takes the larger of block
                // and fluid resistance, so water and lava also shield blocks there.
                if (!state.m_60795_()) power -= (state.m_60734_().m_7325_() + 0.3F) * 0.3F;
                if (power > 0 && !state.m_60795_()) blown.add(pos);
            }
        }
        toBlow.addAll(blown);
        double diameter = radius * 2;
        List<Entity> entities = level.m_45933_(source, new AABB(Mth.m_14107_(x - diameter - 1), Mth.m_14107_(y - diameter - 1),
                Mth.m_14107_(z - diameter - 1), Mth.m_14107_(x + diameter + 1), Mth.m_14107_(y + diameter + 1), Mth.m_14107_(z + diameter + 1)));
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, entities, toBlow));
        Vec3 center = new Vec3(x, y, z);
        for (Entity e : entities) {
            double dist = Math.sqrt(e.m_20238_(center)) / diameter;
            if (dist > 1) continue;
            Vec3 dir = new Vec3(e.m_20185_() - x, e.m_20188_() - y, e.m_20189_() - z);
            if (dir.m_82553_() == 0) continue;
            dir = dir.m_82541_();
            double impact = (1 - dist) * seenPercent(center, e);
            // The game cuts this damage down to a whole number before applying it; here the
            // fraction is kept.
            e.m_6469_(damageSource, (float) ((impact * impact + impact) / 2 * 7 * diameter + 1));
            // Knockback is the full impact; the game lowers it for living entities by their Blast
            // Protection.
            if (!(e instanceof LivingEntity) || !e.m_5833_()) e.m_20256_(e.m_20184_().m_82549_(dir.m_82490_(impact)));
        }
    }

    private float seenPercent(Vec3 center, Entity e) {
        AABB box = e.m_20191_();
        double sx = 1 / (box.m_82362_() * 2 + 1), sy = 1 / (box.m_82376_() * 2 + 1), sz = 1 / (box.m_82385_() * 2 + 1);
        double ox = (1 - Math.floor(1 / sx) * sx) / 2, oz = (1 - Math.floor(1 / sz) * sz) / 2;
        int seen = 0, all = 0;
        for (double a = 0; a <= 1; a += sx) for (double b = 0; b <= 1; b += sy) for (double c = 0; c <= 1; c += sz) {
            Vec3 p = new Vec3(Mth.m_14139_(a, box.f_82288_, box.f_82291_) + ox, Mth.m_14139_(b, box.f_82289_, box.f_82292_),
                    Mth.m_14139_(c, box.f_82290_, box.f_82293_) + oz);
            if (level.m_45547_(new ClipContext(p, center, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, e)).m_6662_() == HitResult.Type.MISS) seen++;
            all++;
        }
        return all == 0 ? 0 : (float) seen / all;
    }

    public void m_46075_(boolean particles) {
        List<BlockPos> order = new ArrayList<>(toBlow);
        Collections.shuffle(order, level.f_46441_.random());
        for (BlockPos pos : order) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_()) continue;
            // No sound, fire or particles follow, whatever the flag; the game passes a TNT blast's
            // radius to the loot tables, which thins most block drops.
            Block.m_49950_(state, level, pos, level.m_7702_(pos), source, ItemStack.f_41583_);
            level.m_7731_(pos, Blocks.AIR.m_49966_(), 3);
        }
    }

    public Entity m_253049_() { return source; }
    public LivingEntity m_252906_() { return source instanceof LivingEntity l ? l : null; }
}
