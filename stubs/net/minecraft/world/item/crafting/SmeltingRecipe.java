// Stand-in for Minecraft 1.20.1's SmeltingRecipe: one ingredient in slot 0 becomes the result in a furnace.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;


public class SmeltingRecipe implements Recipe<Container> {
    private final Ingredient ingredient;
    private final ItemStack result;

    public SmeltingRecipe(Ingredient ingredient, ItemStack result) {
        this.ingredient = ingredient;
        this.result = result;
    }

    public boolean matches(Container container, Level level) { return ingredient.test(container.m_8020_(0)); }
    public ItemStack assemble(Container container, RegistryAccess access) { return result.m_41777_(); }
    public boolean m_8004_(int width, int height) { return true; }
    public ItemStack m_8043_(RegistryAccess access) { return result; }
    public RecipeSerializer<?> m_7707_() { return RecipeSerializer.SMELTING_RECIPE; }
    public RecipeType<?> m_6671_() { return RecipeType.f_44108_; }

    public NonNullList<Ingredient> m_7527_() {
        NonNullList<Ingredient> list = NonNullList.m_122779_();
        list.add(ingredient);
        return list;
    }

    static SmeltingRecipe fromJson(ResourceLocation id, JsonObject json) {
        // Only ingredient and result are read; the game's cooking serializer also reads group,
        // category, experience and cooking time.
        return new SmeltingRecipe(Ingredient.fromJson(json.get("ingredient")), Ingredient.stackFromJson(json.get("result")));
    }
}
