// Stand-in for Minecraft 1.20.1's PickaxeItem: a digger for minecraft:mineable/pickaxe blocks.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.*;
import net.minecraft.world.level.block.Block;

public class PickaxeItem extends DiggerItem {
    static final TagKey<Block> MINEABLE = mineable("pickaxe", "stone", "cobblestone", "deepslate", "cobbled_deepslate", "obsidian", "netherrack", "end_stone", "magma_block",
            BlockTags.f_13043_, BlockTags.f_144258_, BlockTags.f_144259_, BlockTags.f_144260_, BlockTags.f_144261_, BlockTags.f_144262_,
            BlockTags.f_144263_, BlockTags.f_144264_);

    public PickaxeItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Properties properties) {
        super(attackDamageModifier, attackSpeedModifier, tier, MINEABLE, properties);
    }

    // Block tags are data in the game; the mineable ones are filled here with vanilla members (ids or other tags).
    static TagKey<Block> mineable(String tool, Object... members) {
        TagKey<Block> tag = TagKey.create(Registries.BLOCK, new ResourceLocation("mineable/" + tool));
        for (Object m : members) {
            if (m instanceof TagKey<?> t) tag.members.addAll(t.members);
            else tag.members.add(new ResourceLocation((String) m));
        }
        return tag;
    }
}
