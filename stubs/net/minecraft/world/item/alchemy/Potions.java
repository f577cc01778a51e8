// Stand-in for Minecraft 1.20.1's Potions: some vanilla potions, registered in BuiltInRegistries.POTION.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.*;

/**
 * Only these eleven potions are registered here; Minecraft's long and strong variants, and others
 * such as invisibility, are absent.
 */
public class Potions {
    public static final Potion EMPTY = register("empty", null, 0), WATER = register("water", null, 0),
            SWIFTNESS = register("swiftness", MobEffects.f_19596_, 3600), SLOWNESS = register("slowness", MobEffects.f_19597_, 1800),
            HEALING = register("healing", MobEffects.HEAL, 1), HARMING = register("harming", MobEffects.HARM, 1),
            POISON = register("poison", MobEffects.POISON, 900), REGENERATION = register("regeneration", MobEffects.f_19605_, 900),
            STRENGTH = register("strength", MobEffects.f_19600_, 3600), WEAKNESS = register("weakness", MobEffects.WEAKNESS, 1800),
            NIGHT_VISION = register("night_vision", MobEffects.f_19611_, 3600);

    private static Potion register(String id, MobEffect effect, int duration) {
        return Registry.register(BuiltInRegistries.POTION, id, effect == null ? new Potion() : new Potion(new MobEffectInstance(effect, duration, 0)));
    }
}
