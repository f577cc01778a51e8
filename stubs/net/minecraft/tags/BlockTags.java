// Stand-in for Minecraft 1.20.1's BlockTags: the block tags the mod tests, with vanilla members.
package net.minecraft.tags;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13035_ = TagKey.of(Registries.BLOCK, "leaves", "oak_leaves", "spruce_leaves", "birch_leaves", "jungle_leaves",
            "acacia_leaves", "dark_oak_leaves", "mangrove_leaves", "cherry_leaves", "azalea_leaves", "flowering_azalea_leaves");
    public static final TagKey<Block> f_13106_ = TagKey.of(Registries.BLOCK, "logs", logs());
    public static final TagKey<Block> f_13043_ = TagKey.of(Registries.BLOCK, "gold_ores", "gold_ore", "nether_gold_ore", "deepslate_gold_ore");
    public static final TagKey<Block> f_144258_ = ores("iron");
    public static final TagKey<Block> f_144259_ = ores("diamond");
    public static final TagKey<Block> f_144260_ = ores("redstone");
    public static final TagKey<Block> f_144261_ = ores("lapis");
    public static final TagKey<Block> f_144262_ = ores("coal");
    public static final TagKey<Block> f_144263_ = ores("emerald");
    public static final TagKey<Block> f_144264_ = ores("copper");

    private BlockTags() {}

    private static TagKey<Block> ores(String ore) { return TagKey.of(Registries.BLOCK, ore + "_ores", ore + "_ore", "deepslate_" + ore + "_ore"); }

    private static String[] logs() {
        List<String> ids = new ArrayList<>();
        for (String wood : new String[]{"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry"})
            for (String form : new String[]{"%s_log", "%s_wood", "stripped_%s_log", "stripped_%s_wood"}) ids.add(form.formatted(wood));
        for (String wood : new String[]{"crimson", "warped"})
            for (String form : new String[]{"%s_stem", "%s_hyphae", "stripped_%s_stem", "stripped_%s_hyphae"}) ids.add(form.formatted(wood));
        return ids.toArray(String[]::new);
    }
}
