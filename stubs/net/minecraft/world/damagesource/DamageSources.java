// Stand-in for Minecraft 1.20.1's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;

public class DamageSources {
    /**
     * The registries are ignored; each source here wraps a bare key, where the game looks the type
     * up in the damage type registry.
     */
    public DamageSources(RegistryAccess registries) {}
    private static DamageSource of(ResourceKey<DamageType> type, Entity direct, Entity causing) { return new DamageSource(type, direct, causing); }
    public DamageSource m_269075_(Player player) { return of(DamageTypes.PLAYER_ATTACK, player, player); }
    public DamageSource m_269333_(LivingEntity mob) { return of(DamageTypes.MOB_ATTACK, mob, mob); }
    public DamageSource m_269104_(Entity direct, Entity causing) { return of(DamageTypes.INDIRECT_MAGIC, direct, causing); }
    public DamageSource m_269425_() { return of(DamageTypes.MAGIC, null, null); }
    public DamageSource m_269564_(Entity block) { return of(DamageTypes.FALLING_BLOCK, block, block); }
    public DamageSource m_269093_(Explosion explosion) {
        Entity direct = explosion == null ? null : explosion.m_253049_(), causing = explosion == null ? null : explosion.m_252906_();
        return of(direct != null && causing != null ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }
    public DamageSource m_269063_() { return of(DamageTypes.DROWN, null, null); }
    public DamageSource m_268989_() { return of(DamageTypes.FALL, null, null); }
    public DamageSource m_287172_() { return of(DamageTypes.GENERIC_KILL, null, null); }
}
