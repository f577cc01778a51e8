// Stand-in for Minecraft 1.20.1's Ingredient: a recipe slot matching any of some items (or an item tag), ignoring NBT.
package net.minecraft.world.item.crafting;

import java.util.*;
import java.util.function.Predicate;
import com.google.gson.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ItemLike;



/**
 * Matches stacks by item or item tag; unlike Forge, the JSON reader takes no custom "type"
 * ingredients.
 */
public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of(), List.of());
    private final List<Item> items;
    private final List<TagKey<Item>> tags;

    private Ingredient(List<Item> items, List<TagKey<Item>> tags) {
        this.items = items;
        this.tags = tags;
    }

    public static Ingredient m_43929_(ItemLike... items) { return new Ingredient(Arrays.stream(items).map(ItemLike::m_5456_).toList(), List.of()); }


    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        return items.contains(stack.m_41720_()) || tags.stream().anyMatch(stack::m_204117_);
    }

    public boolean m_43947_() { return items.isEmpty() && tags.isEmpty(); }

    // {"item": id} | {"tag": id} | [either ...]
    public static Ingredient fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonParseException("Item cannot be null");
        List<Item> items = new ArrayList<>();
        List<TagKey<Item>> tags = new ArrayList<>();
        for (JsonElement e : json.isJsonArray() ? json.getAsJsonArray().asList() : List.of(json)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("tag")) tags.add(known(TagKey.create(Registries.ITEM, new ResourceLocation(o.get("tag").getAsString()))));
            else items.add(item(o.get("item").getAsString()));
        }
        if (items.isEmpty() && tags.isEmpty()) throw new JsonParseException("Item array cannot be empty, at least one item must be defined");
        return new Ingredient(items, tags);
    }

    // Tag members live on the game's own TagKey constants.
    private static TagKey<Item> known(TagKey<Item> tag) { return tag.equals(ItemTags.f_13168_) ? ItemTags.f_13168_ : tag; }

    /**
     * The game's reader also rejects minecraft:air as an ingredient or result item, but this one
     * accepts it.
     */
    static Item item(String id) {
        ResourceLocation rl = new ResourceLocation(id);
        if (!BuiltInRegistries.ITEM.containsKey(rl)) throw new JsonParseException("Unknown item '" + id + "'");
        return BuiltInRegistries.ITEM.m_7745_(rl);
    }

    // "result": "id" or {"item": id, "count": n, "nbt": ...} (nbt ignored)
    static ItemStack stackFromJson(JsonElement json) {
        if (json.isJsonPrimitive()) return new ItemStack(item(json.getAsString()));
        JsonObject o = json.getAsJsonObject();
        return new ItemStack(item(o.get("item").getAsString()), o.has("count") ? o.get("count").getAsInt() : 1);
    }
}
