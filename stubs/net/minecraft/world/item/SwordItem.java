// Stand-in for Minecraft 1.20.1's SwordItem: tier damage, main-hand attack damage and speed modifiers, wear on hits.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;


/**
 * Unlike the game's sword, this one neither cuts cobwebs and plants faster nor counts as the right
 * tool for cobweb drops.
 */
public class SwordItem extends TieredItem {
    private final float attackDamage, attackSpeed;

    public SwordItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Properties properties) {
        super(tier, properties);
        attackDamage = attackDamageModifier + tier.getAttackDamageBonus();
        attackSpeed = attackSpeedModifier;
    }

    public float m_43299_() { return attackDamage; }

    @Override
    public Map<Attribute, Collection<AttributeModifier>> getDefaultAttributeModifiers(EquipmentSlot slot) { return mainHand(slot, "Weapon modifier", attackDamage, attackSpeed); }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        wear(stack, 1, attacker);
        return true;
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        if (state.m_60800_(level, pos) != 0.0F) wear(stack, 2, miner);
        return true;
    }
}
