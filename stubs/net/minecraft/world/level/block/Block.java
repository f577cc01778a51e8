// Stand-in for Minecraft 1.20.1's Block: a block kind with hardness, solidity, drops and tags.
package net.minecraft.world.level.block;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/**
 * Unlike Minecraft, drops come from a fixed item and count range set through drops rather than
 * from a loot table.
 */
public class Block implements ItemLike {
    static final int SOLID = 1, REPLACEABLE = 2, TOOL = 4, ENTITY = 8, PARTIAL = 16, NOTHING = 32;
    private static int nextId;
    private final int id = nextId++;
    private final BlockState state;
    private String drop;
    private int dropMin = 1, dropMax = 1;
    private float resistance;

    Block(float hardness, int flags, FluidState fluid) {
        resistance = Math.max(hardness, 0);
        state = new BlockState(this, hardness, (flags & NOTHING) != 0, (flags & SOLID) != 0, (flags & REPLACEABLE) != 0,
                (flags & TOOL) != 0, (flags & ENTITY) != 0, (flags & PARTIAL) == 0, fluid);
    }

    // Loot: "" drops nothing, an item id drops min..max of it, null drops the block's own item.
    Block drops(String item, int min, int max) { drop = item; dropMin = min; dropMax = max; return this; }
    Block resist(float r) { resistance = r; return this; }

    public final BlockState m_49966_() { return state; }
    public float m_7325_() { return resistance; }

    @Override public Item m_5456_() { return Item.byBlock(this); }

    public static int m_49956_(BlockState state) { return state == null ? 0 : state.m_60734_().id; }

    /**
     * Unlike Minecraft, which rolls the block's loot table with the tool, breaker and block
     * entity, this stub ignores all arguments but the state and the level's random source.
     */
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, BlockEntity be, Entity breaker, ItemStack tool) {
        return state.m_60734_().drops(level.f_46441_);
    }

    List<ItemStack> drops(RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        Item item = drop == null ? m_5456_() : drop.isEmpty() ? null : BuiltInRegistries.ITEM.m_7745_(new ResourceLocation("minecraft", drop));
        if (item == null || item == Items.f_41852_) return out;
        ItemStack stack = new ItemStack(item);
        stack.m_41764_(dropMin + (dropMax > dropMin ? random.m_188503_(dropMax - dropMin + 1) : 0));
        out.add(stack);
        return out;
    }

    /**
     * Unlike Minecraft, this stub does not check the block-drops game rule before spawning the
     * item.
     */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.f_46443_ || stack.m_41619_()) return;
        RandomSource r = level.f_46441_;
        ItemEntity entity = new ItemEntity(level, pos.m_123341_() + 0.5 + (r.m_188500_() - 0.5) * 0.5,
                pos.m_123342_() + 0.5 + (r.m_188500_() - 0.5) * 0.5 - 0.125, pos.m_123343_() + 0.5 + (r.m_188500_() - 0.5) * 0.5, stack);
        level.m_7967_(entity);
    }

    public static void m_49950_(BlockState state, Level level, BlockPos pos, BlockEntity be, Entity breaker, ItemStack tool) {
        if (level instanceof ServerLevel sl) for (ItemStack s : m_49874_(state, sl, pos, be, breaker, tool)) m_49840_(level, pos, s);
    }

    @Override public String toString() {
        return String.valueOf(BuiltInRegistries.BLOCK.m_7981_(this));
    }
}
