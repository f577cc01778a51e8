// Stand-in for Minecraft 1.20.1's SimpleCraftingRecipeSerializer: makes a code-defined recipe from its id and "category".
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;


/**
 * Only reads JSON; Minecraft's serializer also reads and writes the category in network buffers.
 */
public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> constructor;

    public SimpleCraftingRecipeSerializer(Factory<T> constructor) { this.constructor = constructor; }

    @Override
    public T fromJson(ResourceLocation id, JsonObject json) {
        String category = json.has("category") ? json.get("category").getAsString() : "";
        return constructor.create(id, CraftingBookCategory.byName(category, CraftingBookCategory.MISC));
    }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T create(ResourceLocation id, CraftingBookCategory category);
    }
}
