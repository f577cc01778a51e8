// Stand-in for Forge 47's ShieldBlockEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class ShieldBlockEvent extends LivingEvent {
    private final DamageSource source;
    private final float original;
    private float blocked;
    private boolean shieldTakesDamage = true;

    public ShieldBlockEvent(LivingEntity blocker, DamageSource source, float blocked) { super(blocker); this.source = source; original = this.blocked = blocked; }
    public DamageSource getDamageSource() { return source; }
    public float getBlockedDamage() { return blocked; }
    public void setBlockedDamage(float blocked) { this.blocked = Math.max(0, Math.min(blocked, original)); }
    public boolean shieldTakesDamage() { return shieldTakesDamage; }
    public void setShieldTakesDamage(boolean damage) { shieldTakesDamage = damage; }
}
