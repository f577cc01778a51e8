// Stand-in for Minecraft 1.20.1's Item (with Forge's IForgeItem hooks): an item type, its properties and the callbacks the game makes.
package net.minecraft.world.item;

import java.util.*;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;


/**
 * Holds an item type's stack size, durability, food and crafting remainder from its Properties,
 * with the game's default callbacks; where this stub acts otherwise than the game, that is noted
 * at the member.
 */
public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final int maxStackSize, maxDamage;
    private final FoodProperties foodProperties;
    private final Item craftingRemainingItem;
    private String descriptionId;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
        maxDamage = properties.maxDamage;
        foodProperties = properties.food;
        craftingRemainingItem = properties.remainder;
    }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.f_41852_); }
    public Item m_5456_() { return this; }

    // ---- names ("item.<namespace>.<path>", from the registry key on first use)
    public String getDescriptionId() {
        if (descriptionId == null) descriptionId = descriptionId("item", BuiltInRegistries.ITEM.m_7981_(this));
        return descriptionId;
    }

    public static String descriptionId(String kind, ResourceLocation key) {
        return key == null ? kind + ".unregistered_sadface" : kind + "." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
    }

    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }
    public Component getName(ItemStack stack) { return Component.m_237115_(getDescriptionId(stack)); }

    public Item getCraftingRemainingItem() { return craftingRemainingItem; }
    /**
     * The game's Item.toString gives only the registry path ("stick"), but this one gives the full
     * key ("minecraft:stick"), and that also shows in ItemStack.toString.
     */
    @Override public String toString() { return BuiltInRegistries.ITEM.m_7981_(this).toString(); }

    // ---- stack size and durability (Forge's stack-sensitive forms; damage is the tag's "Damage")
    public int getMaxStackSize(ItemStack stack) { return maxStackSize; }
    public int getMaxDamage(ItemStack stack) { return maxDamage; }
    public boolean isDamageable(ItemStack stack) { return maxDamage > 0; }
    public int getDamage(ItemStack stack) { return stack.m_41783_() == null ? 0 : stack.m_41783_().m_128451_("Damage"); }
    public void setDamage(ItemStack stack, int damage) { stack.m_41784_().m_128405_("Damage", Math.max(0, damage)); }
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<T> onBroken) { return amount; }
    public boolean m_142522_(ItemStack stack) { return stack.isDamaged(); }
    public int m_142158_(ItemStack stack) { return Math.round(13.0F - stack.m_41773_() * 13.0F / stack.getMaxDamage()); }

    public int m_142159_(ItemStack stack) {
        float h = Math.max(0.0F, ((float) stack.getMaxDamage() - stack.m_41773_()) / stack.getMaxDamage()) * 2.0F;
        return h < 1.0F ? 0xFF0000 | Math.round(h * 255) << 8 : Math.round((2.0F - h) * 255) << 16 | 0xFF00;
    }

    // ---- food
    public boolean isEdible() { return foodProperties != null; }
    public FoodProperties getFoodProperties(ItemStack stack, LivingEntity entity) { return foodProperties; }

    // ---- attribute modifiers: a Map of lists stands in for Guava's Multimap (get() of a missing key is empty)
    public Map<Attribute, Collection<AttributeModifier>> getDefaultAttributeModifiers(EquipmentSlot slot) { return new Modifiers(); }
    public Map<Attribute, Collection<AttributeModifier>> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) { return getDefaultAttributeModifiers(slot); }

    public static final class Modifiers extends LinkedHashMap<Attribute, Collection<AttributeModifier>> {
        public Modifiers add(Attribute attribute, AttributeModifier modifier) {
            computeIfAbsent(attribute, k -> new ArrayList<>()).add(modifier);
            return this;
        }

        /**
         * Guava's Multimap.get returns a live view that writes back into the map, but this get
         * returns a detached, unmodifiable empty list for a missing key, so adding to it throws
         * instead of storing.
         */
        @Override
        public Collection<AttributeModifier> get(Object key) { return getOrDefault(key, List.of()); }
    }

    // ---- callbacks (the game calls these; mods override them). Food is eaten by using it.
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!isEdible()) return InteractionResultHolder.m_19098_(stack);
        // The game also lets food flagged as always edible be eaten on a full hunger bar; this
        // check ignores that flag.
        if (!player.m_150110_().invulnerable && !player.m_36324_().needsFood()) return InteractionResultHolder.m_19100_(stack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) { return false; }
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}
    public boolean m_5812_(ItemStack stack) { return stack.isEnchanted(); }
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return false; }
    /**
     * The game gives fast food 16 ticks, but here every food takes 32.
     */
    public int m_8105_(ItemStack stack) { return isEdible() ? 32 : 0; }
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int remaining) {}

    protected static BlockHitResult m_41435_(Level level, Player player, ClipContext.Fluid fluid) {
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(player.m_7500_() ? 5.0 : 4.5));
        return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluid, player));
    }

    public static class Properties {
        int maxStackSize = 64, maxDamage;
        FoodProperties food;
        Item remainder;

        public Properties m_41489_(FoodProperties food) { this.food = food; return this; }

        public Properties m_41487_(int max) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            maxStackSize = max;
            return this;
        }

        public Properties m_41499_(int durability) { return maxDamage == 0 ? m_41503_(durability) : this; }

        public Properties m_41503_(int durability) {
            maxDamage = durability;
            maxStackSize = 1;
            return this;
        }

        // Rarity (name colour) and fire resistance play no part here.
        public Properties m_41497_(Rarity rarity) { return this; }
        public Properties m_41486_() { return this; }
    }
}
