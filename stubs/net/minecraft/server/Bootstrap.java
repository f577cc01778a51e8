// Stand-in for Minecraft 1.20.1's Bootstrap: loads the vanilla registries' classes so their entries exist before mods register.
package net.minecraft.server;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;

public class Bootstrap {
    public static void bootStrap() {
        // Only runs these classes' static initialisers; vanilla bootStrap also bootstraps the
        // built-in registries.
        for (Class<?> c : new Class<?>[] {Blocks.class, Items.class, EntityType.class, MobEffects.class, Enchantments.class,
                Attributes.class, SoundEvents.class, ParticleTypes.class, RecipeType.class, RecipeSerializer.class})
            try {
                Class.forName(c.getName(), true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
    }
}
