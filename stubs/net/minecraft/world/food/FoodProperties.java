// Stand-in for Minecraft 1.20.1's FoodProperties: the nutrition of an edible item.
package net.minecraft.world.food;

public class FoodProperties {
    private final int nutrition;

    FoodProperties(int nutrition) { this.nutrition = nutrition; }

    public int m_38744_() { return nutrition; }

    public static class Builder {
        private int nutrition;

        public Builder nutrition(int n) { nutrition = n; return this; }
        public FoodProperties build() { return new FoodProperties(nutrition); }
    }
}
