/*
 * A plain item that adds nothing to the base item's behaviour.
 */
package jp.soldemex.tosochu.item;

import net.minecraft.world.item.Item;

public class EnergyBatteryItem extends Item {
    public EnergyBatteryItem(Properties properties) {
        super(properties);
    }
}
