// Stand-in for Minecraft 1.20.1's ArmorItem: an armour piece giving ARMOR/ARMOR_TOUGHNESS in its slot; right-click wears it.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;


public class ArmorItem extends Item {
    private final Type type;
    private final int defense;
    private final float toughness, knockbackResistance;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties.m_41499_(material.getDurabilityForType(type)));
        this.type = type;
        defense = material.getDefenseForType(type);
        toughness = material.getToughness();
        knockbackResistance = material.getKnockbackResistance();
    }

    public EquipmentSlot getEquipmentSlot() { return type.getSlot(); }
    public int getDefense() { return defense; }

    @Override
    public Map<Attribute, Collection<AttributeModifier>> getDefaultAttributeModifiers(EquipmentSlot slot) {
        Modifiers map = new Modifiers();
        if (slot != type.getSlot()) return map;
        UUID id = type.uuid;
        map.add(Attributes.ARMOR, new AttributeModifier(id, "Armor modifier", defense, AttributeModifier.Operation.ADDITION));
        map.add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(id, "Armor toughness", toughness, AttributeModifier.Operation.ADDITION));
        if (knockbackResistance > 0) map.add(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(id, "Armor knockback resistance", knockbackResistance, AttributeModifier.Operation.ADDITION));
        return map;
    }

    // Swaps the held piece with what is worn in its slot.
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        ItemStack worn = player.m_6844_(type.getSlot());
        // No Curse of Binding check; the game refuses the swap when the worn piece has it.
        if (ItemStack.matches(stack, worn)) return InteractionResultHolder.m_19100_(stack);
        ItemStack back = worn.m_41619_() ? ItemStack.f_41583_ : worn.m_41777_();
        player.m_8061_(type.getSlot(), stack.copyAndClear());
        return InteractionResultHolder.m_19092_(back, level.f_46443_);
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "2AD3F246-FEE1-4E67-B886-69FD380BB150", 3),
        CHESTPLATE(EquipmentSlot.CHEST, "9F3D476D-C118-4544-8365-64846904B48E", 2),
        LEGGINGS(EquipmentSlot.LEGS, "D8499B04-0E66-4726-AB29-64469D734E0D", 1),
        BOOTS(EquipmentSlot.FEET, "845DB27C-C624-495F-8C9F-6020A9A58B6B", 0);

        private final EquipmentSlot slot;
        final UUID uuid;
        private final int index;

        Type(EquipmentSlot slot, String uuid, int index) {
            this.slot = slot;
            this.uuid = UUID.fromString(uuid);
            this.index = index;
        }

        public EquipmentSlot getSlot() { return slot; }
        int index() { return index; }
    }
}
