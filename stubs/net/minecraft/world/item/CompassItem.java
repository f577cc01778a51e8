// Stand-in for Minecraft 1.20.1's CompassItem: a compass; the Lodestone* tags make it a lodestone compass.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

/**
 * Does not override using the compass on a block, which in the game binds it to a lodestone.
 */
public class CompassItem extends Item {
    public static final String TAG_LODESTONE_POS = "LodestonePos", TAG_LODESTONE_DIMENSION = "LodestoneDimension";

    public CompassItem(Properties properties) { super(properties); }

    public static boolean isLodestoneCompass(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && (tag.m_128441_(TAG_LODESTONE_DIMENSION) || tag.m_128441_(TAG_LODESTONE_POS));
    }

    @Override
    public boolean m_5812_(ItemStack stack) { return isLodestoneCompass(stack) || super.m_5812_(stack); }

    @Override
    public String getDescriptionId(ItemStack stack) { return isLodestoneCompass(stack) ? "item.minecraft.lodestone_compass" : super.getDescriptionId(stack); }
}
