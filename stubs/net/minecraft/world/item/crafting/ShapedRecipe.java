// Stand-in for Minecraft 1.20.1's ShapedRecipe: a pattern of ingredients, matched at any offset and mirrored.
package net.minecraft.world.item.crafting;

import java.util.*;
import com.google.gson.*;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;



public class ShapedRecipe implements CraftingRecipe {
    private final int width, height;
    private final NonNullList<Ingredient> recipeItems;
    private final ItemStack result;

    public ShapedRecipe(int width, int height, NonNullList<Ingredient> recipeItems, ItemStack result) {
        this.width = width;
        this.height = height;
        this.recipeItems = recipeItems;
        this.result = result;
    }

    public RecipeSerializer<?> m_7707_() { return RecipeSerializer.SHAPED_RECIPE; }
    public ItemStack m_8043_(RegistryAccess access) { return result; }
    public NonNullList<Ingredient> m_7527_() { return recipeItems; }
    public boolean m_8004_(int w, int h) { return w >= width && h >= height; }
    public int m_44220_() { return width; }
    public int m_44221_() { return height; }
    public ItemStack assemble(CraftingContainer container, RegistryAccess access) { return result.m_41777_(); }

    public boolean matches(CraftingContainer container, Level level) {
        for (int x = 0; x <= container.m_39347_() - width; x++)
            for (int y = 0; y <= container.m_39346_() - height; y++)
                if (matches(container, x, y, true) || matches(container, x, y, false)) return true;
        return false;
    }

    private boolean matches(CraftingContainer container, int x, int y, boolean mirrored) {
        for (int k = 0; k < container.m_39347_(); k++)
            for (int l = 0; l < container.m_39346_(); l++) {
                int m = k - x, n = l - y;
                Ingredient ingredient = Ingredient.f_43901_;
                if (m >= 0 && n >= 0 && m < width && n < height)
                    ingredient = recipeItems.get(mirrored ? width - m - 1 + n * width : m + n * width);
                if (!ingredient.test(container.m_8020_(k + l * container.m_39347_()))) return false;
            }
        return true;
    }

    static ShapedRecipe fromJson(ResourceLocation id, JsonObject json) {
        Map<Character, Ingredient> key = new HashMap<>();
        key.put(' ', Ingredient.f_43901_);
        json.getAsJsonObject("key").entrySet().forEach(e -> key.put(e.getKey().charAt(0), Ingredient.fromJson(e.getValue())));
        JsonArray rows = json.getAsJsonArray("pattern");
        String[] pattern = new String[rows.size()];
        for (int i = 0; i < pattern.length; i++) pattern[i] = rows.get(i).getAsString();
        // Width is taken from the first row and the pattern is used as written; the game also
        // trims empty outer rows and columns and rejects uneven rows, patterns over 3x3, a space
        // or multi-character symbol in the key, and key symbols the pattern never uses.
        int w = pattern.length == 0 ? 0 : pattern[0].length(), h = pattern.length;
        NonNullList<Ingredient> items = NonNullList.m_122780_(w * h, Ingredient.f_43901_);
        for (int i = 0; i < w * h; i++) {
            Ingredient ingredient = key.get(pattern[i / w].charAt(i % w));
            if (ingredient == null) throw new JsonParseException("Pattern references a symbol not defined in the key");
            items.set(i, ingredient);
        }
        return new ShapedRecipe(w, h, items, Ingredient.stackFromJson(json.get("result")));
    }
}
