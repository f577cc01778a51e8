// Stand-in for Minecraft 1.20.1's Zombie: targets players (or whoever hurt it), walks to its target and strikes it in reach.
package net.minecraft.world.entity.monster;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.goal.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;


/**
 * Unlike the game's zombie, this one does not burn in daylight, call reinforcements or target
 * villagers, iron golems or turtles.
 */
public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }
    public Zombie(Level level) { this(EntityType.ZOMBIE, level); }

    public static AttributeSupplier.Builder m_34328_() {
        return m_33035_().m_22268_(Attributes.FOLLOW_RANGE, 35.0D).m_22268_(Attributes.MOVEMENT_SPEED, 0.23D)
                .m_22268_(Attributes.ATTACK_DAMAGE, 3.0D).m_22268_(Attributes.ARMOR, 2.0D);
    }

    static boolean targetable(LivingEntity e) { return e.m_6084_() && !e.m_5833_() && !(e instanceof Player p && p.m_7500_()); }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(2, new Goal() {
            private int cooldown;
            { m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

            @Override public boolean m_8036_() { return m_5448_() != null && targetable(m_5448_()); }
            @Override public boolean m_6685_() { return true; }
            @Override public void m_8056_() { m_21573_().m_5624_(m_5448_(), 1.0D); }
            @Override public void m_8041_() { m_21573_().m_26573_(); }

            @Override public void m_8037_() {
                LivingEntity target = m_5448_();
                if (target == null) return;
                m_21563_().m_24960_(target, 30.0F, 30.0F);
                if (m_21573_().m_26571_()) m_21573_().m_5624_(target, 1.0D);
                if (cooldown > 0) --cooldown;
                // A fixed reach of 2 blocks; the game's melee goal derives reach from the mob's
                // and target's widths.
                if (cooldown <= 0 && m_20280_(target) <= 4.0D) {
                    cooldown = 20;
                    m_6674_(InteractionHand.MAIN_HAND);
                    m_7327_(target);
                }
            }
        });
        f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        f_21346_.m_25352_(2, new Goal() {
            { m_7021_(EnumSet.of(Flag.TARGET)); }

            @Override public boolean m_8036_() {
                if (m_5448_() != null && targetable(m_5448_())) return false;
                LivingEntity attacker = m_21188_();
                if (attacker != null && targetable(attacker)) {
                    m_6710_(attacker);
                    return true;
                }
                if (m_217043_().m_188503_(10) != 0) return false;
                double range = m_21133_(Attributes.FOLLOW_RANGE);
                Player p = m_9236_().m_5788_(m_20185_(), m_20186_(), m_20189_(), range,
                        e -> e instanceof Player pl && targetable(pl) && m_142582_(pl));
                if (p != null) m_6710_(p);
                return p != null;
            }

            @Override public boolean m_8045_() {
                LivingEntity t = m_5448_();
                // The game also drops a target the zombie has not seen for 60 ticks.
                return t != null && targetable(t) && m_20280_(t) <= Math.pow(m_21133_(Attributes.FOLLOW_RANGE), 2);
            }

            @Override public void m_8041_() { m_6710_(null); }
        });
    }
}
