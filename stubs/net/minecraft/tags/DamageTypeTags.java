// Stand-in for Minecraft 1.20.1's DamageTypeTags, with vanilla members.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /**
     * Tag members are fixed in code here, whereas the game fills tags from data at load.
     */
    public static final TagKey<DamageType> BYPASSES_ARMOR = TagKey.of(Registries.DAMAGE_TYPE, "bypasses_armor", "on_fire", "in_wall", "cramming",
            "drown", "fly_into_wall", "generic", "wither", "dragon_breath", "starve", "fall", "freeze", "stalagmite", "magic", "indirect_magic",
            "out_of_world", "generic_kill", "sonic_boom", "outside_border");
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = TagKey.of(Registries.DAMAGE_TYPE, "bypasses_invulnerability", "out_of_world", "generic_kill");
}
