// Stand-in for Minecraft 1.20.1's DamageTypes.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;

public interface DamageTypes {
    /**
     * Only ten of the game's damage-type keys are declared.
     */
    ResourceKey<DamageType> DROWN = key("drown"), FALL = key("fall"), MAGIC = key("magic"), INDIRECT_MAGIC = key("indirect_magic"),
            FALLING_BLOCK = key("falling_block"), MOB_ATTACK = key("mob_attack"), PLAYER_ATTACK = key("player_attack"),
            EXPLOSION = key("explosion"), PLAYER_EXPLOSION = key("player_explosion"), GENERIC_KILL = key("generic_kill");

    private static ResourceKey<DamageType> key(String id) { return ResourceKey.m_135785_(Registries.DAMAGE_TYPE, new ResourceLocation(id)); }
}
