// Stand-in for Minecraft 1.20.1's ItemStack (with Forge's additions): an item, a count and an NBT tag; EMPTY is shared.
package net.minecraft.world.item;

import java.util.*;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;


/**
 * Pairs an item with a count and an NBT tag and passes the game's calls on to the item; unlike
 * Forge's stack, it carries no capabilities.
 */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        if (this.item != null && this.item.isDamageable(this)) m_41721_(m_41773_());
    }

    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
    public boolean isEmpty() { return m_41619_(); }
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public Item getItem() { return m_41720_(); }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { this.count = count; }
    public void m_41769_(int n) { count += n; }
    public void m_41774_(int n) { count -= n; }
    public int m_41741_() { return m_41720_().getMaxStackSize(this); }
    public boolean isStackable() { return m_41741_() > 1 && !isDamaged(); }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    public ItemStack copy() { return m_41777_(); }

    public ItemStack m_255036_(int count) {
        ItemStack copy = m_41777_();
        if (copy != f_41583_) copy.count = count;
        return copy;
    }

    public ItemStack copyAndClear() {
        ItemStack copy = m_41777_();
        count = 0;
        return copy;
    }

    public boolean m_150930_(Item item) { return m_41720_() == item; }
    public boolean m_204117_(TagKey<Item> tag) { return tag.contains(BuiltInRegistries.ITEM.m_7981_(m_41720_())); }
    public static boolean m_150942_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()) && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag)); }
    public static boolean matches(ItemStack a, ItemStack b) { return a == b || a.m_41613_() == b.m_41613_() && m_150942_(a, b); }

    // ---- tag
    public CompoundTag m_41783_() { return tag; }
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void m_41751_(CompoundTag tag) {
        this.tag = tag;
        if (item != null && item.isDamageable(this)) m_41721_(m_41773_());
    }

    public CompoundTag getTagElement(String key) { return tag != null && tag.m_128441_(key) ? tag.m_128469_(key) : null; }

    public CompoundTag getOrCreateTagElement(String key) {
        CompoundTag element = getTagElement(key);
        if (element == null) m_41784_().m_128365_(key, element = new CompoundTag());
        return element;
    }

    // ---- durability
    public int getMaxDamage() { return m_41720_().getMaxDamage(this); }
    public boolean isDamageableItem() { return !m_41619_() && item.isDamageable(this) && (tag == null || !tag.m_128471_("Unbreakable")); }
    public boolean isDamaged() { return isDamageableItem() && m_41773_() > 0; }
    public int m_41773_() { return m_41720_().getDamage(this); }
    public void m_41721_(int damage) { (item == null ? Items.f_41852_ : item).setDamage(this, damage); }

    // True if the stack broke. Unbreaking may skip each point (armour less often).
    public boolean hurt(int amount, RandomSource random) {
        // The game's hurt also takes a server player and fires the item-durability advancement
        // trigger for it; this one has no such argument.
        if (!isDamageableItem()) return false;
        int unbreaking = EnchantmentHelper.m_44843_(Enchantments.f_44986_, this);
        for (int k = amount; unbreaking > 0 && k > 0; k--)
            if (!(item instanceof ArmorItem && random.m_188501_() < 0.6F) && (int) (random.m_188500_() * (unbreaking + 1)) > 0) amount--;
        if (amount <= 0) return false;
        m_41721_(m_41773_() + amount);
        return m_41773_() >= getMaxDamage();
    }

    // Server side, not for creative players: Forge's Item.damageItem decides the amount; a broken stack shrinks.
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_ || entity instanceof Player p && p.m_150110_().f_35937_ || !isDamageableItem()) return;
        amount = item.damageItem(this, amount, entity, onBroken);
        if (hurt(amount, entity.m_9236_().f_46441_)) {
            onBroken.accept(entity);
            // The game also awards the player the item-broken statistic here, but this stub does
            // not.
            m_41774_(1);
            m_41721_(0);
        }
    }

    // ---- names
    public String getDescriptionId() { return m_41720_().getDescriptionId(this); }

    public Component m_41786_() {
        CompoundTag display = getTagElement("display");
        if (display != null && display.m_128441_("Name")) {
            try {
                Component name = Component.Serializer.m_130701_(display.m_128461_("Name"));
                // The game also removes Name when it parses to null; here such a Name stays in the
                // tag and the item's own name is returned.
                if (name != null) return name;
            } catch (RuntimeException e) {
                display.m_128473_("Name");
            }
        }
        return m_41720_().getName(this);
    }

    public ItemStack m_41714_(Component name) {
        CompoundTag display = getOrCreateTagElement("display");
        if (name != null) display.m_128359_("Name", Component.Serializer.m_130703_(name));
        else display.m_128473_("Name");
        return this;
    }

    // ---- enchantments ("Enchantments": [{id, lvl}], appended as the game does)
    public void m_41663_(Enchantment enchantment, int level) {
        ListTag list = getEnchantmentTags();
        list.add(EnchantmentHelper.storeEnchantment(EnchantmentHelper.getEnchantmentId(enchantment), level));
        m_41784_().m_128365_("Enchantments", list);
    }

    public ListTag getEnchantmentTags() { return tag != null && tag.m_128441_("Enchantments") ? tag.m_128437_("Enchantments", 10) : new ListTag(); }
    public boolean isEnchanted() { return !getEnchantmentTags().isEmpty(); }

    // ---- food and attributes
    public boolean m_41614_() { return m_41720_().isEdible(); }
    public FoodProperties getFoodProperties(LivingEntity entity) { return m_41720_().getFoodProperties(this, entity); }

    // The tag's AttributeModifiers if present (Slot, AttributeName, Name, Amount, Operation, UUID), else the item's own.
    public Map<Attribute, Collection<AttributeModifier>> m_41638_(EquipmentSlot slot) {
        if (tag == null || !tag.m_128441_("AttributeModifiers")) return m_41720_().getAttributeModifiers(slot, this);
        Item.Modifiers map = new Item.Modifiers();
        ListTag list = tag.m_128437_("AttributeModifiers", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag m = list.m_128728_(i);
            Attribute attribute = BuiltInRegistries.ATTRIBUTE.m_7745_(ResourceLocation.m_135820_(m.m_128461_("AttributeName")));
            if (attribute == null || m.m_128441_("Slot") && !m.m_128461_("Slot").equals(slot.m_20751_())) continue;
            UUID id = m.m_128403_("UUID") ? m.m_128342_("UUID") : UUID.randomUUID();
            // An Operation outside 0 to 2 throws here, whereas the game's loader logs and skips
            // that entry; the game also drops modifiers whose UUID has a zero half.
            map.add(attribute, new AttributeModifier(id, m.m_128461_("Name"), m.m_128459_("Amount"), AttributeModifier.Operation.values()[m.m_128451_("Operation")]));
        }
        // Forge's stack then posts its attribute-modifier event so mods can change the result, but
        // this stub returns the map as read.
        return map;
    }

    // ---- the game's calls into the item (made by the player, level and entity code)
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return m_41720_().m_7203_(level, player, hand); }
    public InteractionResult useOn(UseOnContext context) { return m_41720_().m_6225_(context); }
    /**
     * The game awards the item-used statistic when the item's mineBlock returns true, but here the
     * result is discarded.
     */
    public void mineBlock(Level level, BlockState state, BlockPos pos, Player player) { m_41720_().m_6813_(this, level, state, pos, player); }
    public boolean isCorrectToolForDrops(BlockState state) { return m_41720_().isCorrectToolForDrops(this, state); }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        if (item != null) item.m_6883_(this, level, entity, slot, selected);
    }

    public int getUseDuration() { return m_41720_().m_8105_(this); }
    public void releaseUsing(Level level, LivingEntity entity, int remaining) { m_41720_().m_5551_(this, level, entity, remaining); }

    // ---- NBT form: id, Count, tag
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", BuiltInRegistries.ITEM.m_7981_(m_41720_()).toString());
        out.m_128344_("Count", (byte) m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        ResourceLocation id = ResourceLocation.m_135820_(in.m_128461_("id"));
        Item item = id == null ? null : BuiltInRegistries.ITEM.m_7745_(id);
        if (item == null || item == Items.f_41852_) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128441_("tag")) stack.m_41751_(in.m_128469_("tag").m_6426_());
        return stack;
    }

    @Override
    public String toString() { return m_41613_() + " " + m_41720_(); }
}
