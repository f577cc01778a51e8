// Stand-in for Minecraft 1.20.1's BlockTags, with vanilla members.
package net.minecraft.tags;

import java.util.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /**
     * Members are fixed here; in the game, a tag's contents come from data packs when they load.
     */
    public static final TagKey<Block> f_13035_ = TagKey.of(Registries.BLOCK, "leaves", "oak_leaves", "spruce_leaves", "birch_leaves", "jungle_leaves",
            "acacia_leaves", "dark_oak_leaves", "mangrove_leaves", "cherry_leaves", "azalea_leaves", "flowering_azalea_leaves");
    public static final TagKey<Block> f_13106_ = TagKey.of(Registries.BLOCK, "logs", logs());
    public static final TagKey<Block> f_13043_ = TagKey.of(Registries.BLOCK, "gold_ores", "gold_ore", "nether_gold_ore", "deepslate_gold_ore");
    public static final TagKey<Block> f_144258_ = ores("iron"), f_144259_ = ores("diamond"), f_144260_ = ores("redstone"), f_144261_ = ores("lapis"),
            f_144262_ = ores("coal"), f_144263_ = ores("emerald"), f_144264_ = ores("copper");

    private static TagKey<Block> ores(String ore) { return TagKey.of(Registries.BLOCK, ore + "_ores", ore + "_ore", "deepslate_" + ore + "_ore"); }
    private static String[] logs() {
        List<String> ids = new ArrayList<>();
        for (String w : new String[]{"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry"})
            for (String f : new String[]{"%s_log", "%s_wood", "stripped_%s_log", "stripped_%s_wood"}) ids.add(f.formatted(w));
        for (String w : new String[]{"crimson", "warped"})
            for (String f : new String[]{"%s_stem", "%s_hyphae", "stripped_%s_stem", "stripped_%s_hyphae"}) ids.add(f.formatted(w));
        return ids.toArray(String[]::new);
    }
}
