// Stand-in for Minecraft 1.20.1's TieredItem: an item made of a tool tier (durability from the tier).
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;


public class TieredItem extends Item {
    protected static final UUID BASE_ATTACK_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    protected static final UUID BASE_ATTACK_SPEED_UUID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    public TieredItem(Tier tier, Properties properties) {
        super(properties.m_41499_(tier.getUses()));
    }

    // Swords and tools: ATTACK_DAMAGE and ATTACK_SPEED additions in the main hand.
    Map<Attribute, Collection<AttributeModifier>> mainHand(EquipmentSlot slot, String name, double damage, double speed) {
        Modifiers map = new Modifiers();
        if (slot != EquipmentSlot.MAINHAND) return map;
        return map.add(Attributes.f_22281_, new AttributeModifier(BASE_ATTACK_DAMAGE_UUID, name, damage, AttributeModifier.Operation.ADDITION))
                .add(Attributes.f_22283_, new AttributeModifier(BASE_ATTACK_SPEED_UUID, name, speed, AttributeModifier.Operation.ADDITION));
    }

    static void wear(ItemStack stack, int amount, LivingEntity user) { stack.m_41622_(amount, user, e -> e.m_21190_(InteractionHand.MAIN_HAND)); }
}
