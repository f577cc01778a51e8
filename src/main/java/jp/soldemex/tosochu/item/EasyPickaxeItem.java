/*
 * Iron-tier pickaxe built with modifiers 0 and -2.8F, with m_41503_(200) applied to its
 * properties.
 */
package jp.soldemex.tosochu.item;

import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tiers;

public class EasyPickaxeItem extends PickaxeItem {
    public EasyPickaxeItem(Properties properties) {
        super(Tiers.IRON, 0, -2.8F, properties.m_41503_(200));
    }
}
