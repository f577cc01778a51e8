// Stand-in for Minecraft 1.20.1's ArmorMaterials: the vanilla armour materials.
package net.minecraft.world.item;

/**
 * Only four of the game's materials, without their enchantability, equip sound or repair
 * ingredient.
 */
public enum ArmorMaterials implements ArmorMaterial {
    LEATHER(5, new int[] {1, 2, 3, 1}, 0.0F, 0.0F),
    IRON(15, new int[] {2, 5, 6, 2}, 0.0F, 0.0F),
    DIAMOND(33, new int[] {3, 6, 8, 3}, 2.0F, 0.0F),
    NETHERITE(37, new int[] {3, 6, 8, 3}, 3.0F, 0.1F);

    private static final int[] HEALTH_PER_SLOT = {13, 15, 16, 11};
    private final int durabilityMultiplier;
    private final int[] defense;
    private final float toughness, knockbackResistance;

    ArmorMaterials(int durabilityMultiplier, int[] defense, float toughness, float knockbackResistance) {
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = defense;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
    }

    public int getDurabilityForType(ArmorItem.Type type) { return HEALTH_PER_SLOT[type.index()] * durabilityMultiplier; }
    public int getDefenseForType(ArmorItem.Type type) { return defense[type.index()]; }
    public float getToughness() { return toughness; }
    public float getKnockbackResistance() { return knockbackResistance; }
}
