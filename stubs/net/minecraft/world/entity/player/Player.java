// Stand-in for Minecraft 1.20.1's Player (with Forge's hooks): inventory, food, cooldowns, abilities, attacking and interacting.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.*;


public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;
    public AbstractContainerMenu f_36096_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        m_20084_(profile.getId());
        gameProfile = profile;
        f_36096_ = new InventoryMenu(inventory, !level.f_46443_, this);
        m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + 1, pos.m_123343_() + 0.5D, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder m_36340_() {
        return m_21183_().m_22268_(Attributes.ATTACK_DAMAGE, 1.0D).m_22268_(Attributes.MOVEMENT_SPEED, 0.1D).m_22266_(Attributes.ATTACK_SPEED);
    }

    public Inventory m_150109_() { return inventory; }
    public Inventory getInventory() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public FoodData m_36324_() { return foodData; }
    public GameProfile m_36316_() { return gameProfile; }
    public abstract boolean m_7500_();
    @Override public abstract boolean m_5833_();
    public boolean m_7578_() { return false; }
    public void m_5661_(Component message, boolean actionBar) { }
    @Override public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }
    @Override public String m_6302_() { return gameProfile.getName(); }
    /**
     * Always right here; the game reads the main arm from synced entity data, so players can be
     * left-handed.
     */
    @Override public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }
    /**
     * The game also gives 0.4 when swimming, gliding or spin-attacking.
     */
    @Override public float m_20192_() { return m_20089_() == Pose.CROUCHING ? 1.27F : 1.62F; }
    @Override public float m_5675_(float partial) { return m_146908_(); }
    @Override public double m_6049_() { return -0.35D; }
    public void m_36399_(float exhaustion) { if (!abilities.invulnerable && !m_9236_().f_46443_) foodData.addExhaustion(exhaustion); }

    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.getSelected();
        if (slot == EquipmentSlot.OFFHAND) return inventory.f_35976_.get(0);
        return inventory.f_35975_.get(slot.m_20749_());
    }

    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.f_35976_.set(0, stack);
        else inventory.f_35975_.set(slot.m_20749_(), stack);
    }

    // tick: PlayerTickEvent START, the living tick, cooldowns, PlayerTickEvent END
    @Override
    public void m_8119_() {
        syncTickCount();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        if (!m_9236_().f_46443_) foodData.tick(this);
        cooldowns.m_41518_();
        // Only crouching or standing is chosen, with no room check; the game also picks swimming,
        // gliding, sleeping and spin-attack poses.
        if (!m_21224_()) m_20124_(m_6144_() && !abilities.flying ? Pose.CROUCHING : Pose.STANDING);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public void m_8107_() {
        inventory.tick();
        m_7910_((float) m_21133_(Attributes.MOVEMENT_SPEED));
        f_20885_ = m_146908_();
        super.m_8107_();
        // Only item entities are touched here; the game calls the touch of every entity in the
        // box, such as experience orbs.
        if (!m_9236_().f_46443_ && m_6084_() && !m_5833_())
            for (ItemEntity item : m_9236_().m_6443_(ItemEntity.class, m_20191_().m_82377_(1.0D, 0.5D, 1.0D), e -> !e.isRemoved()))
                item.m_6123_(this);
    }

    @Override
    public void m_7023_(Vec3 input) {
        if (abilities.flying && !m_20159_()) {
            double y = m_20184_().f_82480_;
            super.m_7023_(input);
            Vec3 v = m_20184_();
            m_20334_(v.f_82479_, y * 0.6D, v.f_82481_);
            m_183634_();
        } else super.m_7023_(input);
    }

    // damage
    @Override
    public boolean m_6673_(DamageSource source) {
        // The game also honours the drowning, fall, fire and freeze damage game rules here.
        return super.m_6673_(source) || abilities.invulnerable && !source.m_269533_(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    @Override
    protected void hurtArmor(DamageSource source, float amount) {
        if (amount <= 0.0F) return;
        int damage = (int) Math.max(1.0F, amount / 4.0F);
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}) {
            ItemStack stack = m_6844_(slot);
            if (stack.m_41720_() instanceof ArmorItem) stack.m_41622_(damage, this, p -> p.m_21166_(slot));
        }
    }

    @Override
    protected void hurtCurrentlyUsedShield(float amount) {
        ItemStack shield = m_21211_();
        if (amount < 3.0F || shield.m_41619_()) return;
        InteractionHand hand = m_7655_();
        shield.m_41622_(1 + Mth.m_14107_(amount), this, p -> p.m_21190_(hand));
        if (shield.m_41619_()) {
            m_21008_(hand, ItemStack.f_41583_);
            m_5810_();
        }
    }

    @Override
    protected void m_5907_() {
        super.m_5907_();
        // The game drops nothing when keepInventory is on and first destroys items with Curse of
        // Vanishing.
        inventory.dropAll();
    }

    // The game's Player.attack: AttackEntityEvent, damage from ATTACK_DAMAGE (+ Sharpness), hurt, item hurtEnemy, knockback.
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        if (!target.m_6097_()) return;
        detectEquipmentUpdates();
        ItemStack weapon = m_21205_();
        float damage = (float) m_21133_(Attributes.ATTACK_DAMAGE);
        int sharpness = EnchantmentHelper.m_44843_(Enchantments.f_44977_, weapon);
        if (target instanceof LivingEntity && sharpness > 0) damage += 1.0F + 0.5F * (sharpness - 1);
        // No attack-cooldown scaling, critical hits, sweeping, Smite, Bane of Arthropods or
        // Knockback enchantment here, unlike the game.
        if (damage <= 0.0F) return;
        int knock = m_20142_() ? 1 : 0;
        boolean hit = target.m_6469_(m_269291_().m_269075_(this), damage);
        if (!hit) return;
        float r = m_146908_() * ((float) Math.PI / 180F);
        if (knock > 0) {
            if (target instanceof LivingEntity living) living.m_147240_(knock * 0.5F, Mth.m_14031_(r), -Mth.m_14089_(r));
            else target.m_5997_(-Mth.m_14031_(r) * knock * 0.5F, 0.1D, Mth.m_14089_(r) * knock * 0.5F);
            m_20256_(m_20184_().m_82542_(0.6D, 1.0D, 0.6D));
            m_6858_(false);
        }
        if (!m_9236_().f_46443_ && !weapon.m_41619_() && target instanceof LivingEntity living) {
            weapon.m_41720_().m_7579_(weapon, living, this);
            if (weapon.m_41619_()) m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
        int fire = EnchantmentHelper.m_44843_(Enchantments.f_44981_, weapon);
        if (fire > 0 && target instanceof LivingEntity) target.m_20254_(fire * 4);
        m_36399_(0.1F);
    }

    // The game's Player.interactOn: EntityInteract, then the entity's interact, then the held item's interactLivingEntity.
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        if (m_5833_()) return InteractionResult.PASS;
        ItemStack stack = m_21120_(hand), copy = stack.m_41777_();
        PlayerInteractEvent.EntityInteract ev = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(ev)) return ev.getCancellationResult();
        InteractionResult result = target.m_6096_(this, hand);
        if (consumes(result)) {
            if (abilities.f_35937_ && stack == m_21120_(hand) && stack.m_41613_() < copy.m_41613_()) stack.m_41764_(copy.m_41613_());
            return result;
        }
        if (!stack.m_41619_() && target instanceof LivingEntity living) {
            if (abilities.f_35937_) stack = copy;
            InteractionResult r = stack.m_41720_().m_6880_(stack, this, living, hand);
            if (consumes(r)) {
                if (stack.m_41619_() && !abilities.f_35937_) m_21008_(hand, ItemStack.f_41583_);
                return r;
            }
        }
        return InteractionResult.PASS;
    }

    private static boolean consumes(InteractionResult r) { return r != InteractionResult.PASS && r != InteractionResult.FAIL; }

    // dropping items
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
        item.m_32010_(40);
        float p = m_146909_() * ((float) Math.PI / 180F), y = m_146908_() * ((float) Math.PI / 180F);
        // The game adds a small random spread, throws death drops in a random direction and
        // records the thrower when includeThrower is set; the flag is ignored here.
        item.m_20334_(-Mth.m_14031_(y) * Mth.m_14089_(p) * 0.3F, -Mth.m_14031_(p) * 0.3F + 0.1F, Mth.m_14089_(y) * Mth.m_14089_(p) * 0.3F);
        return m_9236_().f_46443_ || addDrop(item) ? item : null;
    }
}
