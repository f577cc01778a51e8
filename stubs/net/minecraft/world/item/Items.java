// Stand-in for Minecraft 1.20.1's Items: the vanilla items the mod and host name, plus a BlockItem for each registered block.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;


/**
 * Registers the listed vanilla items, then a plain BlockItem for each registered block that has no
 * item yet, except the five fluid, fire and air blocks; several items are plain Items where the
 * game uses special classes.
 */
public class Items {
    static {
        try {
            Class.forName("net.minecraft.world.level.block.Blocks");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Air and redstone are plain items here, while the game ties air to its block and lets
     * redstone place wire.
     */
    public static final Item f_41852_ = item("air"), f_42398_ = item("stick"), f_42416_ = item("iron_ingot"), GOLD_INGOT = item("gold_ingot"),
            COPPER_INGOT = item("copper_ingot"), RAW_IRON = item("raw_iron"), RAW_GOLD = item("raw_gold"), RAW_COPPER = item("raw_copper"),
            COAL = item("coal"), DIAMOND = item("diamond"), EMERALD = item("emerald"), LAPIS_LAZULI = item("lapis_lazuli"),
            REDSTONE = item("redstone"), GOLD_NUGGET = item("gold_nugget");
    public static final Item WOODEN_SWORD = register("wooden_sword", new SwordItem(Tiers.WOOD, 3, -2.4F, new Item.Properties()));
    public static final Item STONE_SWORD = register("stone_sword", new SwordItem(Tiers.STONE, 3, -2.4F, new Item.Properties()));
    public static final Item f_42383_ = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new PickaxeItem(Tiers.IRON, 1, -2.8F, new Item.Properties()));
    public static final Item IRON_AXE = register("iron_axe", new AxeItem(Tiers.IRON, 6.0F, -3.1F, new Item.Properties()));
    public static final Item f_42388_ = register("diamond_sword", new SwordItem(Tiers.DIAMOND, 3, -2.4F, new Item.Properties()));
    public static final Item f_42393_ = register("netherite_sword", new SwordItem(Tiers.NETHERITE, 3, -2.4F, new Item.Properties().m_41486_()));
    public static final Item f_42395_ = register("netherite_pickaxe", new PickaxeItem(Tiers.NETHERITE, 1, -2.8F, new Item.Properties().m_41486_()));
    public static final Item f_42468_ = armor("iron_helmet", ArmorMaterials.IRON, ArmorItem.Type.HELMET);
    public static final Item f_42469_ = armor("iron_chestplate", ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE);
    public static final Item f_42470_ = armor("iron_leggings", ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS);
    public static final Item f_42471_ = armor("iron_boots", ArmorMaterials.IRON, ArmorItem.Type.BOOTS);
    public static final Item f_42472_ = armor("diamond_helmet", ArmorMaterials.DIAMOND, ArmorItem.Type.HELMET);
    public static final Item f_42473_ = armor("diamond_chestplate", ArmorMaterials.DIAMOND, ArmorItem.Type.CHESTPLATE);
    public static final Item f_42474_ = armor("diamond_leggings", ArmorMaterials.DIAMOND, ArmorItem.Type.LEGGINGS);
    public static final Item f_42475_ = armor("diamond_boots", ArmorMaterials.DIAMOND, ArmorItem.Type.BOOTS);
    public static final Item f_42480_ = armor("netherite_helmet", ArmorMaterials.NETHERITE, ArmorItem.Type.HELMET);
    public static final Item f_42481_ = armor("netherite_chestplate", ArmorMaterials.NETHERITE, ArmorItem.Type.CHESTPLATE);
    public static final Item f_42482_ = armor("netherite_leggings", ArmorMaterials.NETHERITE, ArmorItem.Type.LEGGINGS);
    public static final Item f_42483_ = armor("netherite_boots", ArmorMaterials.NETHERITE, ArmorItem.Type.BOOTS);
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().m_41503_(384)));
    public static final Item ARROW = register("arrow", new ArrowItem(new Item.Properties()));
    public static final Item f_42717_ = register("crossbow", new CrossbowItem(new Item.Properties().m_41503_(465)));
    /**
     * The trident here, and the throwables, potions and written book below, are plain Items, so
     * none of them can be thrown, drunk or read as in the game.
     */
    public static final Item f_42713_ = register("trident", new Item(new Item.Properties().m_41503_(250)));
    public static final Item f_42740_ = register("shield", new ShieldItem(new Item.Properties().m_41503_(336)));
    public static final Item f_42452_ = stacking("snowball", 16), f_42521_ = stacking("egg", 16), f_42584_ = stacking("ender_pearl", 16),
            f_42589_ = stacking("potion", 1), f_42736_ = stacking("splash_potion", 1), f_42739_ = stacking("lingering_potion", 1),
            f_42615_ = stacking("written_book", 16);
    public static final Item f_42747_ = register("totem_of_undying", new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final Item COMPASS = register("compass", new CompassItem(new Item.Properties()));
    public static final Item OAK_BOAT = register("oak_boat", new BoatItem(new Item.Properties().m_41487_(1)));
    /**
     * Only nutrition is set; the game's bread and cooked beef also have saturation, 0.6 and 0.8.
     */
    public static final Item BREAD = food("bread", 5), COOKED_BEEF = food("cooked_beef", 8);

    static {
        Set<String> noItem = Set.of("air", "water", "lava", "fire", "soul_fire");
        for (ResourceLocation id : new ArrayList<>(BuiltInRegistries.BLOCK.keySet()))
            if (!noItem.contains(id.m_135815_()) && !BuiltInRegistries.ITEM.containsKey(id))
                Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(BuiltInRegistries.BLOCK.m_7745_(id), new Item.Properties()));
    }

    private static Item item(String id) { return register(id, new Item(new Item.Properties())); }
    private static Item stacking(String id, int max) { return register(id, new Item(new Item.Properties().m_41487_(max))); }

    private static Item food(String id, int nutrition) {
        return register(id, new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().nutrition(nutrition).build())));
    }

    private static Item armor(String id, ArmorMaterial material, ArmorItem.Type type) {
        Item.Properties props = new Item.Properties();
        return register(id, new ArmorItem(material, type, material == ArmorMaterials.NETHERITE ? props.m_41486_() : props));
    }

    private static Item register(String id, Item item) { return Registry.register(BuiltInRegistries.ITEM, new ResourceLocation(id), item); }
}
