// Stand-in for Minecraft 1.20.1's RecipeSerializer: builds a recipe from its data-pack JSON.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;


public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<ShapedRecipe> SHAPED_RECIPE = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, "crafting_shaped", ShapedRecipe::fromJson);
    RecipeSerializer<ShapelessRecipe> SHAPELESS_RECIPE = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, "crafting_shapeless", ShapelessRecipe::fromJson);
    RecipeSerializer<SmeltingRecipe> SMELTING_RECIPE = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, "smelting", SmeltingRecipe::fromJson);

    /**
     * Only JSON reading exists here; the game's serializers also write and read recipes over the
     * network.
     */
    T fromJson(ResourceLocation id, JsonObject json);
}
