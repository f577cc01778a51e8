// Stand-in for Minecraft 1.20.1's Enchantments: vanilla enchantments, registered in BuiltInRegistries.ENCHANTMENT.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Enchantments {
    public static final Enchantment f_44965_ = register("protection", 4), f_44967_ = register("feather_falling", 4),
            f_44977_ = register("sharpness", 5), KNOCKBACK = register("knockback", 2), f_44981_ = register("fire_aspect", 2),
            f_44984_ = register("efficiency", 5), SILK_TOUCH = register("silk_touch", 1), f_44986_ = register("unbreaking", 3),
            f_44987_ = register("fortune", 3), POWER_ARROWS = register("power", 5), f_44962_ = register("mending", 1);

    private static Enchantment register(String id, int maxLevel) { return Registry.register(BuiltInRegistries.ENCHANTMENT, id, new Enchantment(maxLevel)); }
}
