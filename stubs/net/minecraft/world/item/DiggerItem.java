// Stand-in for Minecraft 1.20.1's DiggerItem: a tool right for its mineable blocks, with main-hand attack modifiers.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;


public class DiggerItem extends TieredItem {
    private final TagKey<Block> blocks;
    private final float attackDamageBaseline, attackSpeed;

    public DiggerItem(float attackDamageModifier, float attackSpeedModifier, Tier tier, TagKey<Block> blocks, Properties properties) {
        super(tier, properties);
        this.blocks = blocks;
        attackDamageBaseline = attackDamageModifier + tier.getAttackDamageBonus();
        attackSpeed = attackSpeedModifier;
    }

    public float m_41008_() { return attackDamageBaseline; }

    /**
     * Checks only the block tag and ignores the tier, unlike the game, where a tool below the tier
     * a block needs is not correct for its drops.
     */
    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return state.m_204336_(blocks); }

    @Override
    public Map<Attribute, Collection<AttributeModifier>> getDefaultAttributeModifiers(EquipmentSlot slot) { return mainHand(slot, "Tool modifier", attackDamageBaseline, attackSpeed); }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        wear(stack, 2, attacker);
        return true;
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        if (!level.f_46443_ && state.m_60800_(level, pos) != 0.0F) wear(stack, 1, miner);
        return true;
    }
}
