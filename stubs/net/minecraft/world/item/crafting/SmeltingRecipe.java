// Stand-in for Minecraft 1.20.1's SmeltingRecipe: one ingredient in slot 0 becomes the result in a furnace.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;


public class SmeltingRecipe implements Recipe<Container> {
    private final ResourceLocation id;
    private final String group;
    private final Ingredient ingredient;
    private final ItemStack result;
    private final float experience;
    private final int cookingTime;

    public SmeltingRecipe(ResourceLocation id, String group, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        this.id = id;
        this.group = group;
        this.ingredient = ingredient;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    public boolean matches(Container container, Level level) { return ingredient.test(container.m_8020_(0)); }
    public ItemStack assemble(Container container, RegistryAccess access) { return result.m_41777_(); }
    public boolean m_8004_(int width, int height) { return true; }
    public ItemStack m_8043_(RegistryAccess access) { return result; }
    public ResourceLocation m_6423_() { return id; }
    public RecipeSerializer<?> m_7707_() { return RecipeSerializer.SMELTING_RECIPE; }
    public RecipeType<?> m_6671_() { return RecipeType.f_44108_; }
    public String getGroup() { return group; }

    public NonNullList<Ingredient> m_7527_() {
        NonNullList<Ingredient> list = NonNullList.m_122779_();
        list.add(ingredient);
        return list;
    }

    static SmeltingRecipe fromJson(ResourceLocation id, JsonObject json) {
        return new SmeltingRecipe(id, json.has("group") ? json.get("group").getAsString() : "", Ingredient.fromJson(json.get("ingredient")),
                Ingredient.stackFromJson(json.get("result")), json.has("experience") ? json.get("experience").getAsFloat() : 0.0F,
                json.has("cookingtime") ? json.get("cookingtime").getAsInt() : 200);
    }
}
