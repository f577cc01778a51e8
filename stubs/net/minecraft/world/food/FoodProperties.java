// Stand-in for Minecraft 1.20.1's FoodProperties: nutrition and saturation of an edible item.
package net.minecraft.world.food;

public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;

    FoodProperties(int nutrition, float saturationModifier) {
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
    }

    public int m_38744_() { return nutrition; }
    public float getSaturationModifier() { return saturationModifier; }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;

        public Builder nutrition(int n) { nutrition = n; return this; }
        public Builder saturationMod(float s) { saturationModifier = s; return this; }
        public FoodProperties build() { return new FoodProperties(nutrition, saturationModifier); }
    }
}
