// Stand-in for Minecraft 1.20.1's TooltipFlag: whether tooltips are advanced (F3+H) or creative.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new Default(false, false);
    TooltipFlag ADVANCED = new Default(true, false);

    boolean m_7050_();
    boolean isCreative();

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
        public boolean m_7050_() { return advanced; }
        public boolean isCreative() { return creative; }
    }
}
