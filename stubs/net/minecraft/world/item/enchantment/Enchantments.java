// Stand-in for Minecraft 1.20.1's Enchantments: vanilla enchantments, registered in BuiltInRegistries.ENCHANTMENT.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Enchantments {
    /**
     * Only eight enchantments exist here, against the dozens the game registers.
     */
    public static final Enchantment f_44965_ = register("protection"), f_44967_ = register("feather_falling"),
            f_44977_ = register("sharpness"), f_44981_ = register("fire_aspect"), f_44984_ = register("efficiency"),
            f_44986_ = register("unbreaking"), f_44987_ = register("fortune"), f_44962_ = register("mending");

    private static Enchantment register(String id) { return Registry.register(BuiltInRegistries.ENCHANTMENT, id, new Enchantment()); }
}
