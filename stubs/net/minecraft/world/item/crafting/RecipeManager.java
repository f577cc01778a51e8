// Stand-in for Minecraft 1.20.1's RecipeManager: recipes by id, built from JSON through the registered serializers.
// A few vanilla recipes (the smelting the vein-miner uses, basic wood/tool crafting) are built in.
package net.minecraft.world.item.crafting;

import java.util.*;
import com.google.gson.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;



public class RecipeManager {
    private static final String[] SMELTING = {"raw_iron iron_ingot", "raw_gold gold_ingot", "raw_copper copper_ingot",
            "cobblestone stone", "cobbled_deepslate deepslate", "sand glass"};
    private static final String[] CRAFTING = {
            "oak_planks {type:'crafting_shapeless',ingredients:[{item:'oak_log'}],result:{item:'oak_planks',count:4}}",
            "stick {type:'crafting_shaped',pattern:['#','#'],key:{'#':{tag:'planks'}},result:{item:'stick',count:4}}",
            "crafting_table {type:'crafting_shaped',pattern:['##','##'],key:{'#':{tag:'planks'}},result:{item:'crafting_table'}}",
            "wooden_sword {type:'crafting_shaped',pattern:['X','X','#'],key:{'#':{item:'stick'},X:{tag:'planks'}},result:{item:'wooden_sword'}}",
            "stone_sword {type:'crafting_shaped',pattern:['X','X','#'],key:{'#':{item:'stick'},X:{item:'cobblestone'}},result:{item:'stone_sword'}}",
            "iron_sword {type:'crafting_shaped',pattern:['X','X','#'],key:{'#':{item:'stick'},X:{item:'iron_ingot'}},result:{item:'iron_sword'}}",
            "wooden_pickaxe {type:'crafting_shaped',pattern:['XXX',' # ',' # '],key:{'#':{item:'stick'},X:{tag:'planks'}},result:{item:'wooden_pickaxe'}}",
            "oak_boat {type:'crafting_shaped',pattern:['# #','###'],key:{'#':{item:'oak_planks'}},result:{item:'oak_boat'}}"};
    private final Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();

    /**
     * Unlike the game, whose recipe manager starts empty and takes every recipe from data packs,
     * this stub builds a few recipes itself and quietly skips any whose items do not resolve.
     */
    public RecipeManager() {
        for (String s : SMELTING) {
            String[] io = s.split(" ");
            try {
                ResourceLocation id = new ResourceLocation(io[1] + "_from_smelting_" + io[0]);
                byName.put(id, new SmeltingRecipe(Ingredient.m_43929_(Ingredient.item(io[0])), new ItemStack(Ingredient.item(io[1]))));
            } catch (JsonParseException missingItem) {
                // that block has no item in this stand-in
            }
        }
        Map<ResourceLocation, JsonObject> crafting = new LinkedHashMap<>();
        for (String s : CRAFTING) crafting.put(new ResourceLocation(s.substring(0, s.indexOf(' '))), JsonParser.parseString(s.substring(s.indexOf(' ') + 1)).getAsJsonObject());
        crafting.forEach((id, json) -> {
            try {
                add(id, json);
            } catch (RuntimeException missingItem) {
                // idem
            }
        });
    }

    private void add(ResourceLocation id, JsonObject json) {
        String type = json.get("type").getAsString();
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.m_7745_(ResourceLocation.m_135820_(type));
        if (serializer == null) throw new JsonParseException("Invalid or unsupported recipe type '" + type + "'");
        byName.put(id, serializer.fromJson(id, json));
    }

    // Host-facing: data-pack recipes (data/<ns>/recipes/<path>.json), each built by the serializer its "type" names.
    public void load(Map<ResourceLocation, JsonObject> recipes) {
        // Recipes are added to those already held, a repeated id overwriting the old one; the
        // game's reload replaces the whole set instead.
        recipes.forEach((id, json) -> {
            try {
                add(id, json);
            } catch (RuntimeException e) {
                Main.print("[error] Parsing error loading recipe " + id + ": " + e.getMessage());
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> out = new ArrayList<>();
        for (Recipe<?> r : byName.values()) if (r.m_6671_() == type) out.add((T) r);
        return out;
    }

    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (T recipe : this.<C, T>m_44013_(type)) if (recipe.m_5818_(container, level)) return Optional.of(recipe);
        return Optional.empty();
    }
}
