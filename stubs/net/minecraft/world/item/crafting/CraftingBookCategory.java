// Stand-in for Minecraft 1.20.1's CraftingBookCategory: recipe-book tab of a crafting recipe (JSON "category").
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

    public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }

    public static CraftingBookCategory byName(String name, CraftingBookCategory fallback) {
        for (CraftingBookCategory c : values()) if (c.getSerializedName().equals(name)) return c;
        return fallback;
    }
}
