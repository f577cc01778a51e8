// Stand-in for Minecraft 1.20.1's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only six sound events, where the game's class declares every vanilla sound.
 */
public class SoundEvents {
    public static final SoundEvent f_11739_ = register("block.beacon.power_select"), f_11887_ = register("block.enchantment_table.use"),
            f_11913_ = register("entity.generic.explode"), f_12520_ = register("item.trident.throw"), f_12563_ = register("entity.wither.spawn"),
            f_144243_ = register("block.amethyst_block.chime");

    private static SoundEvent register(String name) { ResourceLocation id = new ResourceLocation(name); return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.m_262824_(id)); }
}
