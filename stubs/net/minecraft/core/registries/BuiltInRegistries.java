// Stand-in for Minecraft 1.20.1's BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.*;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {
    public static final MappedRegistry<Block> BLOCK = make("block", "air");
    public static final MappedRegistry<Fluid> FLUID = make("fluid", "empty");
    public static final MappedRegistry<Item> ITEM = make("item", "air");
    /**
     * No default here, while the game's entity type registry defaults to pig, so unknown ids give
     * null instead.
     */
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = make("entity_type", null);
    public static final MappedRegistry<MobEffect> MOB_EFFECT = make("mob_effect", null);
    public static final MappedRegistry<Enchantment> ENCHANTMENT = make("enchantment", null);
    public static final MappedRegistry<Potion> POTION = make("potion", "empty");
    public static final MappedRegistry<Attribute> ATTRIBUTE = make("attribute", null);
    public static final MappedRegistry<SoundEvent> SOUND_EVENT = make("sound_event", null);
    public static final MappedRegistry<SimpleParticleType> PARTICLE_TYPE = make("particle_type", null);
    public static final MappedRegistry<RecipeType<?>> RECIPE_TYPE = make("recipe_type", null);
    public static final MappedRegistry<RecipeSerializer<?>> RECIPE_SERIALIZER = make("recipe_serializer", null);
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = make("creative_mode_tab", null);

    private static <T> MappedRegistry<T> make(String name, String defaultId) { return new MappedRegistry<>(Registries.key(name), defaultId); }
}
