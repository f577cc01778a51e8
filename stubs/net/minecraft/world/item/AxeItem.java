// Stand-in for Minecraft 1.20.1's AxeItem: a digger for minecraft:mineable/axe blocks.
package net.minecraft.world.item;

import net.minecraft.tags.*;
import net.minecraft.world.level.block.Block;

/**
 * No log stripping, unlike the game's axe.
 */
public class AxeItem extends DiggerItem {
    static final TagKey<Block> MINEABLE = PickaxeItem.mineable("axe", "crafting_table", "chest", "oak_planks", BlockTags.f_13106_);

    public AxeItem(Tier tier, float attackDamageModifier, float attackSpeedModifier, Properties properties) {
        super(attackDamageModifier, attackSpeedModifier, tier, MINEABLE, properties);
    }
}
