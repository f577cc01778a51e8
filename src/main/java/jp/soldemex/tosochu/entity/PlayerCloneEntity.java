/*
 * A pathfinding mob that stands in for a player: copyPlayer takes the player's owner id, role,
 * health, equipment, 36-slot inventory, effects and a behavior tag. After that the clone acts on
 * its own, or from control packets when set to manual. On the server, m_8107_ refreshes the
 * clone's roster entry and chunk lease on tick 1 and every 20 ticks, then counts down cooldowns.
 * It then hands off to manualTick, or runs the automatic routine: crafting, boats, eating, picking
 * a threat, recovery, movement, tactical items, and starting ranged or melee charges. Those
 * charges are finished over later ticks by chargedAttack. Cooldowns, owner, role, behavior and the
 * private inventory are saved and restored under custom tag keys.
 */
package jp.soldemex.tosochu.entity;

import java.util.Comparator;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

import jp.soldemex.tosochu.game.CloneRoster;
import jp.soldemex.tosochu.game.CloneSurvival;
import jp.soldemex.tosochu.game.EntityChunkLease;
import jp.soldemex.tosochu.game.EventBalance;
import jp.soldemex.tosochu.game.PlayerRole;
import jp.soldemex.tosochu.game.TosochuSavedData;
import jp.soldemex.tosochu.network.CloneControlPacket;
import jp.soldemex.tosochu.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;

public final class PlayerCloneEntity extends PathfinderMob {
  /**
   * The owner id stays empty until copyPlayer or load sets it. ownerId then returns null, and the
   * checks that skip the owner with equals(ownerId()) match no entity.
   */
  private static final EntityDataAccessor<Optional<UUID>> OWNER =
      SynchedEntityData.m_135353_(PlayerCloneEntity.class, EntityDataSerializers.f_135041_);
  /**
   * Stored as a PlayerRole ordinal. Both role() and load clamp it to 0..2.
   */
  private static final EntityDataAccessor<Integer> ROLE =
      SynchedEntityData.m_135353_(PlayerCloneEntity.class, EntityDataSerializers.f_135028_);
  private static final EntityDataAccessor<Boolean> MANUAL =
      SynchedEntityData.m_135353_(PlayerCloneEntity.class, EntityDataSerializers.f_135035_);
  /**
   * Recomputed every server tick from attackCooldown, falling from 1 toward 0 after an attack.
   * Example: cooldown 10 with a meleeCooldown of 13 gives 1 - 10/13 ≈ 0.23. A 15-tick ranged
   * cooldown over a 5-tick melee cooldown gives a negative value, which is clamped to 0.
   */
  private static final EntityDataAccessor<Float> READINESS =
      SynchedEntityData.m_135353_(PlayerCloneEntity.class, EntityDataSerializers.f_135029_);
  /**
   * The clone's own 36-slot item store, separate from its equipment slots. selected indexes into
   * it, and select puts that slot's stack into the main hand.
   */
  private final NonNullList<ItemStack> inventory = NonNullList.m_122780_(36, ItemStack.f_41583_);
  /**
   * Copied from the player's persistent data. The code reads "craft" as a string and "cautious",
   * "sprint" and "jump" as numbers. A missing numeric key reads as 0, which leaves that tendency
   * off.
   */
  private CompoundTag behavior = new CompoundTag();
  /**
   * attackCooldown and utilityCooldown are tick counts down to the next attack or item use.
   * foodTicks counts down an eat in progress, and foodNutrition holds the value that sets how much
   * that eat heals.
   */
  private int selected, attackCooldown, utilityCooldown, foodTicks, foodNutrition;
  private boolean deathNotified;
  private ItemStack shotAmmo = ItemStack.f_41583_;
  /**
   * 0 means no charge is running. beginCharge sets it to 1, and chargedAttack increments it until
   * the weapon's duration is reached.
   */
  private int chargeTicks;
  private boolean rangedCharge;
  /**
   * The most recent manual control packet. It is null until one arrives and is cleared by
   * setManual, so a stale packet never carries over into a new mode.
   */
  private CloneControlPacket controls;
  /**
   * Updated every 20 ticks with whether the owner is online, and released with false when the
   * clone is removed.
   */
  private final EntityChunkLease chunks = new EntityChunkLease();

  public PlayerCloneEntity(EntityType<? extends PlayerCloneEntity> type, Level world) {
    super(type, world);
    this.m_21530_();
    m_21553_(false);
    this.f_21364_ = 0;
  }

  /**
   * The first attribute's base value only applies until copyPlayer overwrites it with the player's
   * value.
   */
  public static AttributeSupplier.Builder attributes() {
    return m_21552_()
        .m_22268_(Attributes.f_22276_, 20.0)
        .m_22268_(Attributes.f_22279_, 0.27)
        .m_22268_(Attributes.f_22281_, 1.0)
        .m_22268_(Attributes.f_22277_, 48.0);
  }

  @Override
  protected void m_8099_() {
    // The float goal has the highest priority (0), but it only starts while m_20146_ is below 80.
    this.f_21345_.m_25352_(
        0,
        new FloatGoal(this) {
          @Override
          public boolean m_8036_() {
            return PlayerCloneEntity.this.m_20146_() < 80 && super.m_8036_();
          }
        });
    // A water malus of 0 lets paths cross water at no extra cost. The extra goal gate and the
    // navigation flag set on the next line go with it.
    this.m_21441_(BlockPathTypes.WATER, 0.0F);
    if (m_21573_() instanceof GroundPathNavigation navigation) navigation.m_7008_(true);
    // The stroll and look-around goals only start or continue when the clone is not manual and has
    // no target. This keeps idle wandering from fighting combat movement or remote control.
    this.f_21345_.m_25352_(
        8,
        new WaterAvoidingRandomStrollGoal(this, 0.8) {
          @Override
          public boolean m_8036_() {
            return !PlayerCloneEntity.this.isManual()
                && PlayerCloneEntity.this.m_5448_() == null
                && super.m_8036_();
          }

          @Override
          public boolean m_8045_() {
            return !PlayerCloneEntity.this.isManual()
                && PlayerCloneEntity.this.m_5448_() == null
                && super.m_8045_();
          }
        });
    this.f_21345_.m_25352_(
        9,
        new RandomLookAroundGoal(this) {
          @Override
          public boolean m_8036_() {
            return !PlayerCloneEntity.this.isManual()
                && PlayerCloneEntity.this.m_5448_() == null
                && super.m_8036_();
          }

          @Override
          public boolean m_8045_() {
            return !PlayerCloneEntity.this.isManual()
                && PlayerCloneEntity.this.m_5448_() == null
                && super.m_8045_();
          }
        });
  }

  @Override
  protected void m_8097_() {
    // The defaults are: no owner, role ordinal 0, automatic mode, and full readiness.
    super.m_8097_();
    this.f_19804_.m_135372_(OWNER, Optional.empty());
    this.f_19804_.m_135372_(ROLE, 0);
    this.f_19804_.m_135372_(MANUAL, false);
    this.f_19804_.m_135372_(READINESS, 1.0F);
  }

  public UUID ownerId() {
    return this.f_19804_.m_135370_(OWNER).orElse(null);
  }

  public PlayerRole role() {
    // Clamping keeps a bad stored ordinal from throwing. Any value above 2 maps to index 2, and
    // any negative value maps to index 0.
    return PlayerRole.values()[
        Math.max(0, Math.min(2, this.f_19804_.m_135370_(ROLE))) ];
  }

  /**
   * Order matters here. The inventory is copied first and the equipment slots second. Then the
   * main hand is reset to inventory[selected], so the held item comes from the clone's own
   * inventory rather than the player's copied main-hand stack.
   */
  public void copyPlayer(ServerPlayer player) {
    this.f_19804_.m_135381_(OWNER, Optional.of(player.m_20148_()));
    this.f_19804_.m_135381_(
        ROLE, TosochuSavedData.get(player.f_8924_).getRole(player.m_20148_()).ordinal());
    m_6593_(player.m_7755_().m_6881_());
    m_20340_(true);
    m_21559_(player.m_5737_() == HumanoidArm.LEFT);
    Objects.requireNonNull(m_21051_(Attributes.f_22276_)).m_22100_(player.m_21233_());
    m_21153_(player.m_21223_());
    m_7911_(player.m_6103_());
    // m_6426_ copies the tag, so later edits to the player's data do not reach the clone.
    this.behavior = player.getPersistentData().m_128469_("tosochu_clone_behavior").m_6426_();
    for (int i = 0; i < 36; i++)
      inventory.set(i, player.m_150109_().m_8020_(i).m_41777_());
    this.selected = player.m_150109_().f_35977_;
    for (var slot : EquipmentSlot.values())
      m_8061_(slot, player.m_6844_(slot).m_41777_());
    m_8061_(EquipmentSlot.MAINHAND, inventory.get(selected));
    for (var e : player.m_21220_()) m_7292_(new MobEffectInstance(e));
    // Copied equipment must never drop when the clone dies.
    for (var slot : EquipmentSlot.values()) m_21409_(slot, 0.0F);
  }

  @Override
  public void m_8107_() {
    super.m_8107_();
    // All AI logic runs only on the server and only while the entity passes m_6084_.
    if (m_9236_().f_46443_ || !m_6084_()) return;
    ServerLevel serverWorld = (ServerLevel) m_9236_();
    // Roster and chunk upkeep run on tick 1 and then every 20 ticks. If the roster refuses to
    // track this clone, the clone removes itself and the tick stops there.
    if (this.f_19797_ == 1 || this.f_19797_ % 20 == 0) {
      if (!CloneRoster.get(serverWorld.m_7654_()).track(this)) {
        m_146870_();
        return;
      }
      chunks.update(this, serverWorld.m_7654_().m_6846_().m_11259_(ownerId()) != null);
    }
    if (attackCooldown > 0) attackCooldown--;
    this.f_19804_.m_135381_(
        READINESS, Math.max(0.0F, 1.0F - (float) attackCooldown / meleeCooldown()));
    if (utilityCooldown > 0) utilityCooldown--;
    if (isManual()) {
      manualTick();
      return;
    }
    // A successful craft can change the stack in the selected slot, so select re-equips that slot
    // to keep the main hand in step.
    if (CloneSurvival.craft(this, inventory, behavior.m_128461_("craft"))) select(selected);
    CloneSurvival.boardBoat(this, inventory);
    // An eat in progress blocks everything else in the tick. When it ends, the clone heals max(1,
    // nutrition × 0.5): nutrition 6 heals 3, and nutrition 0 still heals 1.
    if (foodTicks > 0) {
      if (--foodTicks == 0) {
        m_5634_(Math.max(1.0F, foodNutrition * 0.5F));
        m_5810_();
      }
      return;
    }
    LivingEntity threat = this.m_5448_();
    // The threat is re-chosen every 10 ticks, or straight away when there is none or it stopped
    // passing m_6084_.
    if (this.f_19797_ % 10 == 0 || threat == null || !threat.m_6084_()) {
      threat = chooseThreat();
      m_6710_(threat);
    }
    // Recovery is tried below 55% of max health: with a max of 20, that means below 11. A
    // successful recovery ends the tick, so the clone does not also fight.
    if (this.m_21223_() < this.m_21233_() * 0.55F && utilityCooldown == 0 && tryRecovery()) return;
    // With nothing to fight, any charge is dropped and the clone follows its owner's actions. Boat
    // and swim aims point at the owner only when the owner is in the same level. Otherwise the
    // boat gets null and swimming aims 2 blocks above the clone's own position.
    if (threat == null) {
      chargeTicks = 0;
      m_6858_(false);
      m_5810_();
      ServerPlayer owner = serverWorld.m_7654_().m_6846_().m_11259_(ownerId());
      CloneSurvival.imitate(this, owner);
      CloneSurvival.driveBoat(
          this, owner != null && owner.m_9236_() == m_9236_() ? owner.m_20182_() : null);
      CloneSurvival.swim(
          this,
          owner != null && owner.m_9236_() == m_9236_()
              ? owner.m_20182_()
              : m_20182_().m_82520_(0, 2, 0));
      return;
    }
    m_21563_().m_24960_(threat, 30.0F, 30.0F);
    double distance = m_20270_(threat);
    // Tactical items are only tried while the clone is off utility cooldown, not mid-charge, and
    // facing the threat.
    if (utilityCooldown == 0 && chargeTicks == 0 && facing(threat)) useTacticalItem(threat, distance);
    // Only runner clones retreat, and any of three conditions triggers it. Because distance > 4 is
    // one of them, a healthy runner still backs off from anything farther than 4 blocks.
    boolean retreat =
        role() == PlayerRole.RUNNER
            && (this.m_21223_() < this.m_21233_() * 0.6
                || distance > 4
                || behavior.m_128459_("cautious") > 0.5);
    m_6858_(retreat || behavior.m_128459_("sprint") > 0.25);
    // Paths are re-planned every 10 ticks, not every tick. A retreat heads for a point 10 blocks
    // away from the threat, measured horizontally, because the Y component is zeroed before
    // normalizing.
    if (this.f_19797_ % 10 == 0) {
      if (retreat) {
        Vec3 dir =
            this.m_20182_()
                .m_82546_(threat.m_20182_())
                .m_82542_(1, 0, 1)
                .m_82541_();
        Vec3 escape = this.m_20182_().m_82549_(dir.m_82490_(10));
        m_21573_().m_26519_(escape.f_82479_, escape.f_82480_, escape.f_82481_, 1.25);
      } else if (distance > 24) {
        // Far targets are approached in steps via a surface waypoint.
        Vec3 waypoint =
            this.m_20182_().m_82549_(threat.m_20182_().m_82546_(m_20182_()).m_82541_().m_82490_(20));
        BlockPos pos = BlockPos.m_274446_(waypoint);
        // The surface height is used only when it lies within 16 blocks of the clone's Y;
        // otherwise the current Y is kept. Example: at Y 64, a surface at 70 gives a target of 70,
        // while a surface at 90 keeps 64.
        int y =
            m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_());
        m_21573_()
            .m_26519_(
                waypoint.f_82479_,
                Math.abs(y - this.m_20186_()) < 16 ? y : this.m_20186_(),
                waypoint.f_82481_,
                1.20);
      } else m_21573_().m_5624_(threat, this.m_20142_() ? 1.20 : 1.0);
    }
    // The water and boat goal points 8 blocks directly away from the threat when retreating,
    // vertical part included. Otherwise it is the threat's own position.
    var swimmingGoal = retreat
        ? this.m_20182_()
            .m_82549_(
                this.m_20182_()
                    .m_82546_(threat.m_20182_())
                    .m_82541_()
                    .m_82490_(8.0))
        : threat.m_20182_();
    CloneSurvival.swim(this, swimmingGoal);
    CloneSurvival.driveBoat(this, swimmingGoal);
    // The clone jumps only on the ground: either when it has hit a wall, or every 30 ticks when
    // its "jump" behavior value is above 0.15.
    if (this.m_20096_() && (this.f_19862_ || (this.f_19797_ % 30 == 0 && behavior.m_128459_("jump") > 0.15)))
      this.m_21569_().m_24901_();
    // A charge that has started must finish or cancel before any new shield or attack decision is
    // made.
    if (chargeTicks > 0) {
      chargedAttack(threat, false);
      return;
    }
    // The shield goes up only at close range (< 4), while the clone waits out a cooldown above 8
    // and faces the threat. In every other case, an item being used is released.
    if (distance < 4
        && this.m_21206_().m_41720_() instanceof ShieldItem
        && attackCooldown > 8
        && facing(threat)) this.m_6672_(InteractionHand.OFF_HAND);
    else if (this.m_6117_()) this.m_5810_();
    // Ranged fire needs a distance strictly between 5 and 28 plus a bow or crossbow and arrows.
    // Melee needs a distance below 3. Between 3 and 5, the clone does not start an attack, and
    // with no ranged kit it also does not start one above 3.
    if (attackCooldown <= 0 && this.m_142582_(threat) && facing(threat)) {
      if (distance > 5 && distance < 28 && equipRanged()) beginCharge(true);
      else if (distance < 3) {
        equipMelee();
        beginCharge(false);
      }
    }
  }

  private LivingEntity chooseThreat() {
    if (!(m_9236_() instanceof ServerLevel world)) return null;
    var data = TosochuSavedData.get(world.m_7654_());
    // Hunter clones first look for the nearest live player in the same level who holds the runner
    // role, is not the owner, and passes the two player-state checks. Only if none is found do
    // they fall back to the area search.
    if (role() == PlayerRole.HUNTER) {
      ServerPlayer runner =
          world.m_7654_().m_6846_().m_11314_().stream()
              .filter(
                  p ->
                      p.m_9236_() == m_9236_()
                          && p.m_6084_()
                          && !p.m_5833_()
                          && !p.m_7500_()
                          && !p.m_20148_().equals(ownerId())
                          && data.getRole(p.m_20148_()) == PlayerRole.RUNNER)
              .min(Comparator.comparingDouble(this::m_20280_))
              .orElse(null);
      if (runner != null) return runner;
    }
    // The fallback searches a box 40 blocks larger on every side and takes the nearest match. It
    // skips self, the owner, dead entities and anything m_7307_ accepts.
    return m_9236_()
        .m_6443_(
            LivingEntity.class,
            this.m_20191_().m_82400_(40),
            e -> {
              if (e == this || !e.m_6084_() || e.m_5833_() || e.m_20148_().equals(ownerId()) || this.m_7307_(e)) return false;
              var targetRole =
                  e instanceof ServerPlayer p
                      ? data.getRole(p.m_20148_())
                      : (e instanceof PlayerCloneEntity c ? c.role() : PlayerRole.NONE);
              // Without roles on both sides, only retaliate against the last attacker.
              return !(e instanceof Player p && p.m_7500_())
                  && (role() == PlayerRole.NONE || targetRole == PlayerRole.NONE ? e == this.m_21188_() : targetRole != role());
            })
        .stream()
        .min(Comparator.comparingDouble(this::m_20280_))
        .orElse(null);
  }

  private void equipMelee() {
    // The clone picks the sword or axe with the highest damage value anywhere in the 36 slots, and
    // the first slot wins a tie. With no such weapon, the current selection is kept.
    int best = selected;
    double bestDamage = 0;
    for (int i = 0; i < inventory.size(); i++) {
      Item item = inventory.get(i).m_41720_();
      double damage =
          item instanceof SwordItem s
              ? s.m_43299_()
              : item instanceof AxeItem a ? a.m_41008_() : 0;
      if (damage > bestDamage) {
        bestDamage = damage;
        best = i;
      }
    }
    select(best);
  }


  public boolean isManual() {
    return this.f_19804_.m_135370_(MANUAL);
  }

  public float attackReadiness() {
    return this.f_19804_.m_135370_(READINESS);
  }

  /**
   * Switching modes cancels everything half-done: controls, charge, eating (without the heal),
   * movement inputs, navigation, target and item use. Neither mode inherits the other's actions.
   */
  public void setManual(boolean value) {
    this.f_19804_.m_135381_(MANUAL, value);
    this.controls = null;
    this.chargeTicks = 0;
    this.foodTicks = 0;
    this.f_20902_ = 0;
    this.f_20900_ = 0;
    m_6862_(false);
    m_6858_(false);
    m_21573_().m_26573_();
    m_6710_(null);
    this.m_5810_();
  }

  /**
   * Only stores the packet. manualTick and the travel override read it on later ticks.
   */
  public void manualInput(CloneControlPacket input) {
    this.controls = input;
  }

  /**
   * The look vector and the direction to the target's eyes must have a dot product of at least
   * 0.94, a cone of roughly 20 degrees either side. Every attack and tactical check that uses this
   * demands that the clone is looking at the target.
   */
  private boolean facing(LivingEntity target) {
    Vec3 direction =
        target
            .m_146892_()
            .m_82546_(this.m_146892_())
            .m_82541_();
    return this.m_20252_(1.0F).m_82526_(direction) >= 0.94;
  }

  /**
   * The cooldown starts from a base speed of 4 and adds each additive modifier the held stack
   * gives for that attribute. Cooldown ticks are ceil(20 / speed), with at least 5. Example: a
   * -2.4 modifier gives speed 1.6, so ceil(12.5) = 13 ticks. An empty hand gives 5. Speed is
   * floored at 0.25, which caps the cooldown at 80 ticks.
   */
  private int meleeCooldown() {
    double speed = 4;
    for (var modifier :
        m_21205_().m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22283_))
      if (modifier.m_22217_() == AttributeModifier.Operation.ADDITION)
        speed += modifier.m_22218_();
    return Math.max(5, (int) Math.ceil(20 / Math.max(0.25, speed)));
  }

  /**
   * A ranged charge starts drawing with the main hand. A melee charge releases any item in use and
   * swings immediately, and the damage comes later in chargedAttack.
   */
  private void beginCharge(boolean ranged) {
    this.rangedCharge = ranged;
    this.chargeTicks = 1;
    if (ranged) this.m_6672_(InteractionHand.MAIN_HAND);
    else {
      m_5810_();
      m_6674_(InteractionHand.MAIN_HAND);
    }
  }

  private void chargedAttack(LivingEntity target, boolean manual) {
    // In automatic mode the charge is abandoned if the target dies, disappears or fails m_142582_.
    // Manual charges run on even with no target.
    if (!manual && (target == null || !target.m_6084_() || !m_142582_(target))) {
      this.chargeTicks = 0;
      m_5810_();
      return;
    }
    // The charge fires when the counter reaches 25 for a crossbow, 20 for other ranged weapons,
    // and 6 for melee. Since beginCharge starts the counter at 1, melee fires on the fifth call
    // here.
    int duration =
        this.rangedCharge
            ? this.m_21205_().m_41720_() instanceof CrossbowItem ? 25 : 20
            : 6;
    if (++chargeTicks < duration) return;
    this.chargeTicks = 0;
    m_5810_();
    if (this.rangedCharge) {
      int ammo = find(s -> s.m_41720_() instanceof ArrowItem);
      // With no arrows, or when the automatic clone is not facing the target at release, the shot
      // is dropped. The attack cooldown is then left unchanged, so a new attempt can start at
      // once.
      if (ammo < 0 || !manual && !facing(target)) return;
      AbstractArrow arrow =
          ProjectileUtil.m_37300_(
              this, inventory.get(ammo).m_255036_(1), 1.0F);
      // Automatic aim points at the target's eyes, lifted by 0.08 per block of horizontal
      // distance, with spread 2. Manual aim follows the look direction with no spread, and the
      // arrow's base damage is scaled to 80%.
      Vec3 aim =
          manual
              ? this.m_20252_(1.0F)
              : target
                  .m_146892_()
                  .m_82546_(arrow.m_20182_());
      arrow.m_6686_(
          aim.f_82479_,
          aim.f_82480_
              + (manual ? 0 : aim.m_165924_() * 0.08),
          aim.f_82481_,
          2.4F,
          manual ? 0 : 2);
      // Fired arrows cannot be picked up. The arrow stack and the weapon are only used up once the
      // arrow actually spawns.
      arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
      if (manual)
        arrow.m_36781_(arrow.m_36789_() * 0.8);
      if (this.m_9236_().m_7967_(arrow)) {
        inventory.get(ammo).m_41774_(1);
        this.m_21205_()
            .m_41622_(1, this, e -> e.m_21166_(EquipmentSlot.MAINHAND));
      }
      this.attackCooldown = 15;
    } else {
      // A melee hit is re-checked when it lands: the target must still be within 3 blocks, faced
      // and visible, so it can escape during the windup. The cooldown applies even on a miss.
      if (target != null
          && target.m_6084_()
          && this.m_20270_(target) < 3.0F
          && facing(target)
          && this.m_142582_(target)) {
        this.m_7327_(target);
        this.m_21205_()
            .m_41622_(1, this, e -> e.m_21166_(EquipmentSlot.MAINHAND));
      }
      this.attackCooldown = meleeCooldown();
    }
  }

  private void manualTick() {
    // Navigation is stopped on every manual tick so automatic paths cannot move the clone. Without
    // a packet, the movement inputs are zeroed and the clone stands still.
    m_21573_().m_26573_();
    if (controls == null) {
      this.f_20902_ = 0;
      this.f_20900_ = 0;
      return;
    }
    this.m_146922_(Mth.m_14177_(controls.yaw()));
    this.m_5616_(this.m_146908_());
    this.m_146926_(Mth.m_14036_(controls.pitch(), -90.0F, 90.0F));
    // Manual speed is 90% of the base movement attribute, multiplied by 1.3 while sprinting.
    m_7910_(
        (float) this.m_21133_(Attributes.f_22279_)
            * 0.9F
            * (controls.sprint() ? 1.3F : 1));
    this.f_20900_ = EventBalance.safeInput(controls.strafe());
    this.f_20902_ = EventBalance.safeInput(controls.forward());
    if (controls.jump() && (m_20096_() || m_20069_()))
      this.m_21569_().m_24901_();
    // The manual target is the nearest living entity within 3 blocks that the clone faces and can
    // see, excluding the owner. It is computed before the charge check so a pending melee charge
    // can land on it.
    LivingEntity target =
        m_9236_()
            .m_6443_(
                LivingEntity.class,
                this.m_20191_()
                    .m_82400_(3.0),
                e ->
                    e != this
                        && e.m_6084_()
                        && !e.m_5833_()
                        && !e.m_20148_()
                            .equals(ownerId())
                        && facing(e)
                        && m_142582_(e))
            .stream()
            .min(Comparator.comparingDouble(this::m_20280_))
            .orElse(null);
    // The order here decides priority: a running charge first, then eating, then slot choice, then
    // a single new action.
    if (this.chargeTicks > 0) {
      chargedAttack(target, true);
      return;
    }
    if (this.foodTicks > 0) {
      if (--this.foodTicks == 0) {
        m_5634_(Math.max(1.0F, this.foodNutrition * 0.5F));
        m_5810_();
      }
      return;
    }
    // Only hotbar slots 0–8 can be chosen manually, and out-of-range values are ignored.
    if (controls.slot() >= 0 && controls.slot() < 9)
      select(controls.slot());
    // The new action is chosen in a fixed order: attack, then a bow or crossbow draw when arrows
    // exist, then raising a shield, then eating. Eating takes 32 ticks and sets a 40-tick utility
    // cooldown.
    if (controls.attack() && this.attackCooldown == 0) beginCharge(false);
    else if (controls.use()
        && this.attackCooldown == 0
        && (this.m_21205_().m_41720_()
                instanceof BowItem
            || this.m_21205_().m_41720_()
                instanceof CrossbowItem)
        && find(s -> s.m_41720_() instanceof ArrowItem) >= 0)
      beginCharge(true);
    else if (controls.use()
        && this.m_21206_().m_41720_()
            instanceof ShieldItem)
      this.m_6672_(InteractionHand.OFF_HAND);
    else if (controls.use() && this.utilityCooldown == 0 && this.m_21205_().m_41614_()) {
      FoodProperties food = this.m_21205_().getFoodProperties(this);
      this.foodNutrition = food == null ? 0 : food.m_38744_();
      this.foodTicks = 32;
      this.utilityCooldown = 40;
      this.m_6672_(InteractionHand.MAIN_HAND);
    } else if (this.m_6117_()) this.m_5810_();
  }

  @Override
  public void m_7023_(Vec3 input) {
    // When manual on the server, the horizontal movement input is replaced with the packet's
    // strafe and forward values, while the vertical part passes through. This keeps travel in step
    // with manualTick's inputs.
    if (!m_9236_().f_46443_
        && isManual()
        && controls != null) {
      m_7910_(
          (float) m_21133_(Attributes.f_22279_)
              * 0.9F
              * (controls.sprint()
                  ? 1.3F
                  : 1));
      input =
          new Vec3(
              EventBalance.safeInput(controls.strafe()),
              input.f_82480_,
              EventBalance.safeInput(controls.forward()));
    }
    super.m_7023_(input);
  }

  private boolean equipRanged() {
    // The first arrow stack and the first bow or crossbow are taken, in slot order. The weapon is
    // selected only if both exist.
    int ammo = find(s -> s.m_41720_() instanceof ArrowItem);
    int weapon =
        find(
            s ->
                s.m_41720_() instanceof BowItem
                    || s.m_41720_() instanceof CrossbowItem);
    if (ammo < 0 || weapon < 0) return false;
    select(weapon);
    shotAmmo =
        inventory.get(ammo).m_255036_(1);
    return true;
  }

  private boolean tryRecovery() {
    // The first potion stack of that item kind with any effect passing m_19486_ is drunk. Effects
    // that report m_8093_ apply at once, and the others are added as effect instances.
    int potion =
        find(
            s ->
                s.m_150930_(Items.f_42589_)
                    && PotionUtils.m_43547_(s).stream().anyMatch(e -> e.m_19544_().m_19486_()));
    if (potion >= 0) {
      ItemStack stack = inventory.get(potion);
      for (var effect : PotionUtils.m_43547_(stack)) {
        if (effect.m_19544_().m_8093_()) effect.m_19544_().m_19461_(this, this, this, effect.m_19564_(), 1);
        else m_7292_(new MobEffectInstance(effect));
      }
      stack.m_41774_(1);
      utilityCooldown = 100;
      return true;
    }
    // With no suitable potion, the first food in the inventory is selected and eaten over 32
    // ticks. Either path sets a 100-tick utility cooldown, and false comes back only when neither
    // exists.
    int food = find(ItemStack::m_41614_);
    if (food < 0) return false;
    select(food);
    FoodProperties properties = m_21205_().getFoodProperties(this);
    foodNutrition =
        properties == null ? 0 : properties.m_38744_();
    m_6672_(InteractionHand.MAIN_HAND);
    foodTicks = 32;
    utilityCooldown = 100;
    return true;
  }

  /**
   * Returns the lowest non-empty slot that matches, or -1. Every caller must check for -1 before
   * indexing.
   */
  private int find(Predicate<ItemStack> predicate) {
    for (int i = 0; i < inventory.size(); i++)
      if (!inventory.get(i).m_41619_() && predicate.test(inventory.get(i))) return i;
    return -1;
  }

  /**
   * There is no bounds check, so the slot must be 0..35. load clamps its value and manual input is
   * limited to 0..8.
   */
  private void select(int slot) {
    this.selected = slot;
    m_8061_(EquipmentSlot.MAINHAND, inventory.get(slot));
  }

  /**
   * The items are tried in a fixed order, and the first whose conditions hold is used, which ends
   * the call. The later items are only reached when the earlier ones are missing or their
   * conditions fail.
   */
  private void useTacticalItem(LivingEntity threat, double distance) {
    if (!m_142582_(threat)) return;
    int pearl = find(s -> s.m_150930_(Items.f_42584_));
    if (pearl >= 0
        && role() == PlayerRole.RUNNER
        && m_21223_() < m_21233_() * 0.35F
        && distance < 8) {
      // A runner below 35% health within 8 blocks throws a pearl horizontally away from the
      // threat, with a fixed upward component of 0.45.
      Vec3 away =
          m_20182_().m_82546_(threat.m_20182_()).m_82542_(1, 0, 1).m_82541_();
      ThrownEnderpearl projectile = new ThrownEnderpearl(m_9236_(), this);
      projectile.m_6686_(away.f_82479_, 0.45, away.f_82481_, 1.2F, 0);
      m_9236_().m_7967_(projectile);
      inventory.get(pearl).m_41774_(1);
      utilityCooldown = 200;
      return;
    }
    int throwable =
        find(
            s ->
                s.m_150930_(Items.f_42452_)
                    || s.m_150930_(Items.f_42521_));
    // Throwables are used only between 4 and 16 blocks, and only if the clone carries no bow. The
    // lob adds 0.08 per block: at 10 blocks, +0.8 on the vertical aim.
    if (throwable >= 0
        && distance > 4
        && distance < 16
        && find(s -> s.m_41720_() instanceof BowItem) < 0) {
      ItemStack stack = inventory.get(throwable);
      ThrowableItemProjectile projectile =
          stack.m_150930_(Items.f_42452_)
              ? new Snowball(m_9236_(), this)
              : new ThrownEgg(m_9236_(), this);
      Vec3 aim =
          threat
              .m_146892_()
              .m_82546_(projectile.m_20182_());
      projectile.m_6686_(
          aim.f_82479_, aim.f_82480_ + distance * 0.08, aim.f_82481_, 1.5F, 2);
      m_9236_().m_7967_(projectile);
      stack.m_41774_(1);
      utilityCooldown = 30;
      return;
    }
    // A throwable potion with at least one effect failing m_19486_ is used between 4 and 14
    // blocks. It gets a steeper 0.15-per-block lob and a slower speed of 0.8.
    int potion =
        find(
            s ->
                s.m_150930_(Items.f_42736_)
                    && PotionUtils.m_43547_(s).stream()
                        .anyMatch(e -> !e.m_19544_().m_19486_()));
    if (potion >= 0 && distance > 4 && distance < 14) {
      ItemStack stack = inventory.get(potion);
      ThrownPotion projectile = new ThrownPotion(m_9236_(), this);
      projectile.m_37446_(stack.m_255036_(1));
      Vec3 aim =
          threat
              .m_146892_()
              .m_82546_(projectile.m_20182_());
      projectile.m_6686_(
          aim.f_82479_, aim.f_82480_ + distance * 0.15, aim.f_82481_, 0.8F, 3);
      m_9236_().m_7967_(projectile);
      stack.m_41774_(1);
      utilityCooldown = 100;
      return;
    }
    int boost = find(s -> s.m_150930_(ModItems.EMERGENCY_BOOSTER.get()));
    // A runner within 12 blocks gets two 100-tick effects. The booster takes 1 durability damage
    // instead of being consumed, then goes on a 600-tick cooldown.
    if (boost >= 0 && role() == PlayerRole.RUNNER && distance < 12) {
      m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 1));
      m_7292_(new MobEffectInstance(MobEffects.f_19591_, 100, 0));
      inventory.get(boost).m_41622_(1, this, p -> {});
      utilityCooldown = 600;
      return;
    }
    int hammer = find(s -> s.m_150930_(ModItems.GRAVITY_HAMMER.get()));
    // The hammer is swung through the normal melee charge, so it is still subject to the 3-block,
    // facing and sight checks when the hit lands.
    if (hammer >= 0
        && distance < 3
        && attackCooldown == 0
        && facing(threat)) {
      select(hammer);
      beginCharge(false);
      utilityCooldown = 240;
      return;
    }
    int pulse = find(s -> s.m_150930_(ModItems.PULSE_BLADE.get()));
    // A hunter between 3 and 8 blocks dashes at the threat with velocity 1.1 plus 0.1 upward.
    // f_19864_ is set along with the new velocity, and the blade takes 2 damage.
    if (pulse >= 0
        && distance > 3
        && distance < 8
        && role() == PlayerRole.HUNTER) {
      select(pulse);
      Vec3 forward =
          threat.m_20182_()
              .m_82546_(m_20182_())
              .m_82541_();
      this.m_20256_(forward.m_82490_(1.1).m_82520_(0, 0.1, 0));
      this.f_19864_ = true;
      this.m_21205_().m_41622_(2, this, p -> p.m_21166_(EquipmentSlot.MAINHAND));
      this.utilityCooldown = 160;
    }
  }

  @Override
  public void m_6667_(DamageSource source) {
    // The roster entry is dropped first so the dead clone no longer counts toward it.
    if (this.m_9236_()
        instanceof ServerLevel
        world) CloneRoster.get(world.m_7654_()).remove(this);
    // The killer is the damage source's entity when that is living, otherwise the last recorded
    // attacker. Only a player killer gets the reveal message, and deathNotified ensures it is sent
    // at most once.
    LivingEntity killer = source.m_7639_() instanceof LivingEntity living ? living : this.m_21188_();
    if (!deathNotified
        && killer
            instanceof ServerPlayer player)
      player.m_213846_(Component.m_237115_("message.tosochu.clone.revealed"));
    deathNotified = true;
    super.m_6667_(source);
  }

  @Override
  protected void m_6668_(DamageSource source) {}

  @Override
  public boolean m_6785_(double distance) {
    return false;
  }

  @Override
  public void m_142687_(Entity.RemovalReason reason) {
    // Only removal reasons that pass m_146965_ drop the roster entry and release the chunk lease.
    if (m_9236_()
        instanceof ServerLevel
        world
        && reason.m_146965_()) {
      CloneRoster.get(world.m_7654_()).remove(this);
      chunks.update(this, false);
    }
    super.m_142687_(reason);
  }

  @Override
  public void m_7380_(CompoundTag tag) {
    super.m_7380_(tag);
    chunks.save(tag);
    tag.m_128405_("AttackCooldown", attackCooldown);
    tag.m_128405_("UtilityCooldown", utilityCooldown);
    if (ownerId() != null) tag.m_128362_("CloneOwner", ownerId());
    tag.m_128405_("CloneRole", role().ordinal());
    // The behavior tag is saved as a copy. The inventory is saved as one compound per slot, empty
    // slots included, so slot positions survive a reload.
    tag.m_128365_("Behavior", behavior.m_6426_());
    tag.m_128405_("Selected", selected);
    ListTag items = new ListTag();
    for (ItemStack stack : inventory) items.add(stack.m_41739_(new CompoundTag()));
    tag.m_128365_("CloneInventory", items);
  }

  @Override
  public void m_7378_(CompoundTag tag) {
    super.m_7378_(tag);
    chunks.load(tag);
    // Stored values are clamped: cooldowns to at least 0, role to 0..2, and selection to 0..35.
    // Damaged data cannot break role() or select.
    attackCooldown = Math.max(0, tag.m_128451_("AttackCooldown"));
    utilityCooldown = Math.max(0, tag.m_128451_("UtilityCooldown"));
    if (tag.m_128403_("CloneOwner")) this.f_19804_.m_135381_(OWNER, Optional.of(tag.m_128342_("CloneOwner")));
    this.f_19804_.m_135381_(ROLE, Math.max(0, Math.min(2, tag.m_128451_("CloneRole"))));
    behavior = tag.m_128469_("Behavior");
    // Only compound entries are read, and at most 36 of them. Slots past the end of a shorter list
    // keep whatever they already held.
    ListTag items = tag.m_128437_("CloneInventory", 10);
    for (int i = 0; i < Math.min(36, items.size()); i++)
      inventory.set(i, ItemStack.m_41712_(items.m_128728_(i)));
    // select re-equips the main hand from the loaded inventory, rebuilding the link between the
    // held item and its slot.
    select(Math.max(0, Math.min(35, tag.m_128451_("Selected"))));
  }
}
