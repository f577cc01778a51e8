// Stand-in for Minecraft 1.20.1's Blocks: the vanilla blocks the mod and the host use (tags: BlockTags' member ids).
package net.minecraft.world.level.block;

import static net.minecraft.world.level.block.Block.*;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.*;


/**
 * Registers only some vanilla blocks, each under a minecraft id, as a hardness, flag bits, a fluid
 * state and a drop. Each SRG name such as f_50016_ is a second static field holding the same
 * block, where Minecraft has one field per block.
 */
public class Blocks {
    public static final Block AIR = reg("air", 0, NOTHING | REPLACEABLE, ""), f_50016_ = AIR;
    public static final Block STONE = reg("stone", 1.5F, SOLID | TOOL, "cobblestone").resist(6), f_50069_ = STONE;
    public static final Block GRASS_BLOCK = reg("grass_block", 0.6F, SOLID, "dirt"), f_50440_ = GRASS_BLOCK;
    public static final Block DIRT = reg("dirt", 0.5F, SOLID, null), f_50493_ = DIRT;
    public static final Block COARSE_DIRT = reg("coarse_dirt", 0.5F, SOLID, null), f_50546_ = COARSE_DIRT;
    public static final Block PODZOL = reg("podzol", 0.5F, SOLID, "dirt"), f_50599_ = PODZOL;
    public static final Block COBBLESTONE = reg("cobblestone", 2.0F, SOLID | TOOL, null).resist(6), f_50652_ = COBBLESTONE;
    public static final Block OAK_PLANKS = reg("oak_planks", 2.0F, SOLID, null);
    public static final Block BEDROCK = reg("bedrock", -1.0F, SOLID, "").resist(3600000);
    public static final Block WATER = fluid("water", Fluids.WATER), f_49990_ = WATER;
    public static final Block LAVA = fluid("lava", Fluids.LAVA), f_49991_ = LAVA;
    public static final Block SAND = reg("sand", 0.5F, SOLID, null);
    public static final Block GOLD_ORE = ore("gold_ore", 3.0F, "raw_gold", 1, 1);
    public static final Block DEEPSLATE_GOLD_ORE = ore("deepslate_gold_ore", 4.5F, "raw_gold", 1, 1);
    public static final Block IRON_ORE = ore("iron_ore", 3.0F, "raw_iron", 1, 1);
    public static final Block DEEPSLATE_IRON_ORE = ore("deepslate_iron_ore", 4.5F, "raw_iron", 1, 1);
    public static final Block COAL_ORE = ore("coal_ore", 3.0F, "coal", 1, 1);
    public static final Block DEEPSLATE_COAL_ORE = ore("deepslate_coal_ore", 4.5F, "coal", 1, 1);
    public static final Block NETHER_GOLD_ORE = ore("nether_gold_ore", 3.0F, "gold_nugget", 2, 6);
    public static final Block OAK_LOG = reg("oak_log", 2.0F, SOLID, null);
    /**
     * Minecraft's oak leaves drop saplings, sticks and apples by chance; here they get the same
     * empty drop id as glass.
     */
    public static final Block OAK_LEAVES = reg("oak_leaves", 0.2F, SOLID, "");
    public static final Block GLASS = reg("glass", 0.3F, SOLID, "");
    public static final Block LAPIS_ORE = ore("lapis_ore", 3.0F, "lapis_lazuli", 4, 9);
    public static final Block DEEPSLATE_LAPIS_ORE = ore("deepslate_lapis_ore", 4.5F, "lapis_lazuli", 4, 9);
    /**
     * Minecraft's grass drops wheat seeds by chance; here it gets the same empty drop id.
     */
    public static final Block GRASS = reg("grass", 0, REPLACEABLE, "");
    public static final Block OBSIDIAN = reg("obsidian", 50.0F, SOLID | TOOL, null).resist(1200);
    public static final Block FIRE = reg("fire", 0, REPLACEABLE, ""), f_50083_ = FIRE;
    public static final Block SOUL_FIRE = reg("soul_fire", 0, REPLACEABLE, ""), f_50084_ = SOUL_FIRE;
    public static final Block CHEST = reg("chest", 2.5F, SOLID | ENTITY | PARTIAL, null);
    public static final Block DIAMOND_ORE = ore("diamond_ore", 3.0F, "diamond", 1, 1);
    public static final Block DEEPSLATE_DIAMOND_ORE = ore("deepslate_diamond_ore", 4.5F, "diamond", 1, 1);
    public static final Block CRAFTING_TABLE = reg("crafting_table", 2.5F, SOLID, null), f_50091_ = CRAFTING_TABLE;
    public static final Block REDSTONE_ORE = ore("redstone_ore", 3.0F, "redstone", 4, 5);
    public static final Block DEEPSLATE_REDSTONE_ORE = ore("deepslate_redstone_ore", 4.5F, "redstone", 4, 5);
    public static final Block CACTUS = reg("cactus", 0.4F, SOLID | PARTIAL, null), f_50128_ = CACTUS;
    public static final Block NETHERRACK = reg("netherrack", 0.4F, SOLID | TOOL, null);
    public static final Block MYCELIUM = reg("mycelium", 0.6F, SOLID, "dirt"), f_50195_ = MYCELIUM;
    public static final Block END_STONE = reg("end_stone", 3.0F, SOLID | TOOL, null).resist(9);
    public static final Block EMERALD_ORE = ore("emerald_ore", 3.0F, "emerald", 1, 1);
    public static final Block DEEPSLATE_EMERALD_ORE = ore("deepslate_emerald_ore", 4.5F, "emerald", 1, 1);
    public static final Block MAGMA_BLOCK = reg("magma_block", 0.5F, SOLID | TOOL, null), f_50450_ = MAGMA_BLOCK;
    public static final Block COPPER_ORE = ore("copper_ore", 3.0F, "raw_copper", 2, 5);
    public static final Block DEEPSLATE_COPPER_ORE = ore("deepslate_copper_ore", 4.5F, "raw_copper", 2, 5);
    public static final Block DEEPSLATE = reg("deepslate", 3.0F, SOLID | TOOL, "cobbled_deepslate").resist(6);
    public static final Block COBBLED_DEEPSLATE = reg("cobbled_deepslate", 3.5F, SOLID | TOOL, null).resist(6);
    public static final Block SCULK_SENSOR = reg("sculk_sensor", 1.5F, SOLID | ENTITY | PARTIAL, null), f_152500_ = SCULK_SENSOR;
    public static final Block SCULK = reg("sculk", 0.2F, SOLID, ""), f_220855_ = SCULK;
    public static final Block SCULK_CATALYST = reg("sculk_catalyst", 3.0F, SOLID | ENTITY, ""), f_220857_ = SCULK_CATALYST;
    public static final Block SCULK_SHRIEKER = reg("sculk_shrieker", 3.0F, SOLID | ENTITY | PARTIAL, ""), f_220858_ = SCULK_SHRIEKER;

    private static Block reg(String id, float hardness, int flags, String drop) {
        return register(id, new Block(hardness, flags, Fluids.EMPTY.m_76145_()).drops(drop, 1, 1));
    }
    private static Block ore(String id, float hardness, String drop, int min, int max) {
        return register(id, new Block(hardness, SOLID | TOOL, Fluids.EMPTY.m_76145_()).drops(drop, min, max));
    }
    private static Block fluid(String id, Fluid fluid) {
        return register(id, new Block(100.0F, REPLACEABLE, fluid.m_76145_()).drops("", 1, 1));
    }
    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, new ResourceLocation("minecraft", id), block);
    }
}
