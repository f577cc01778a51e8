// Stand-in for Minecraft 1.20.1's ItemTags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

public final class ItemTags {
    /**
     * Members are fixed here, not loaded from data.
     */
    public static final TagKey<Item> f_13168_ = TagKey.of(Registries.ITEM, "planks", "oak_planks", "spruce_planks", "birch_planks", "jungle_planks",
            "acacia_planks", "dark_oak_planks", "mangrove_planks", "cherry_planks", "bamboo_planks", "crimson_planks", "warped_planks");
}
