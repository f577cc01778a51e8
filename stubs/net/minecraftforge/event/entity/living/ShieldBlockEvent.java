// Stand-in for Forge 47's ShieldBlockEvent: a raised shield blocks a hit; how much and whether the shield wears.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class ShieldBlockEvent extends LivingEvent {
    private final DamageSource source;
    private final float originalBlocked;
    private float dmgBlocked;
    private boolean shieldTakesDamage = true;

    public ShieldBlockEvent(LivingEntity blocker, DamageSource source, float blocked) {
        super(blocker);
        this.source = source;
        this.originalBlocked = this.dmgBlocked = blocked;
    }

    public DamageSource getDamageSource() { return source; }


    public float getBlockedDamage() { return dmgBlocked; }

    public void setBlockedDamage(float blocked) { this.dmgBlocked = Math.max(0, Math.min(blocked, originalBlocked)); }

    public boolean shieldTakesDamage() { return shieldTakesDamage; }

    public void setShieldTakesDamage(boolean shieldTakesDamage) { this.shieldTakesDamage = shieldTakesDamage; }
}
