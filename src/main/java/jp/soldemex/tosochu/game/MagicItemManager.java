/*
 * Implements the server-side effects of several items and a test "bot" mode for a chase game, all
 * driven by Forge events on a class with only static state. Use handlers such as liftBlock,
 * useHunterTracker and activateWrath record per-entity state in static maps keyed by UUID. The
 * tick handlers then advance that state: the server tick moves lifted blocks, and each player tick
 * updates the tracker and wrath timers. Those timers run on the class's own serverTicks counter,
 * so they only advance on ticks that pass through onServerTick. Death, logout and server-stop
 * handlers remove entries or undo their effects so no map keeps a finished entity.
 */
package jp.soldemex.tosochu.game;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import jp.soldemex.tosochu.registry.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tosochu")
public final class MagicItemManager {
    /**
     * Persistent-data key that marks a Zombie as a bot; tickOniBot, tickTracker and clearBots all
     * select bots by this flag alone.
     */
    public static final String ONI_BOT_TAG = "tosochu_oni_bot";
    /**
     * Tracker lifetime in ticks, 3 seconds at 20 ticks per second; tickTracker refreshes every 5
     * ticks, so one use gives about 12 readouts.
     */
    private static final int TRACKER_DURATION = 20 * 3;
    /**
     * Wrath lasts 1200 ticks (60 s); the same value is the length of every effect addWrathEffects
     * grants.
     */
    private static final int WRATH_DURATION = 20 * 60;
    /**
     * Item cooldown of 3200 ticks, set when wrath starts, so it covers the 1200 active ticks plus
     * 2000 more.
     */
    private static final int WRATH_COOLDOWN = 20 * 160;
    /**
     * Flight time of a launched block, counted from launch because onAttackEntity resets age to 0.
     */
    private static final int PROJECTILE_DURATION = 20 * 10;
    /**
     * Upper bound on blocks veinMine removes per break, the origin block included.
     */
    private static final int MAX_VEIN_BLOCKS = 32;
    /**
     * Lifted blocks keyed by the FallingBlockEntity's UUID; entries are added by liftBlock and
     * removed only by tickFloatingBlocks or onServerStopping.
     */
    private static final Map<UUID, FloatingBlock> FLOATING_BLOCKS = new HashMap<>();
    /**
     * Per-player serverTicks value at which the tracker stops.
     */
    private static final Map<UUID, Long> TRACKER_END = new HashMap<>();
    /**
     * Snapshot of each player's gear and effects taken when wrath starts; whether a key is present
     * is what marks wrath as active.
     */
    private static final Map<UUID, WrathState> WRATH_STATES = new HashMap<>();
    /**
     * Per-bot data for detecting a stuck bot and cleaning up placed water, created on demand in
     * tickOniBot.
     */
    private static final Map<UUID, BotMemory> BOT_MEMORY = new HashMap<>();
    /**
     * Players currently inside veinMine; onBreakBlock ignores breaks by these players.
     */
    private static final Set<UUID> VEIN_MINING = new HashSet<>();
    /**
     * Count of END-phase server ticks since the class loaded; it is not saved, so all timers that
     * use it start again from zero after a restart.
     */
    private static long serverTicks;

    private MagicItemManager() {
    }

    /**
     * Turns the clicked block into a hovering FallingBlockEntity that tickFloatingBlocks keeps in
     * place until it is hit. The entity holds the original state so restoreFloatingBlock can put
     * it back. Costs 2 durability and returns SUCCESS, or FAIL with a message when the block is
     * rejected.
     */
    public static InteractionResult liftBlock(ServerPlayer player, BlockPos pos, ItemStack stack, InteractionHand hand) {
        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(pos);
        // Rejects the position when the state passes m_60795_, when its hardness value is
        // negative, or when the position has a non-null m_7702_ entry.
        if (state.m_60795_() || state.m_60800_(level, pos) < 0 || level.m_7702_(pos) != null) {
            player.m_5661_(Component.m_237115_("message.tosochu.block_stick.invalid"), true);
            return InteractionResult.FAIL;
        }

        // Placed half a block in from each horizontal edge and 1.2 blocks above the original
        // position so it floats over the spot it came from.
        FallingBlockEntity floating = FallingBlockEntity.m_201971_(level, pos, state);
        floating.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + 1.2D, pos.m_123343_() + 0.5D, 0.0F, 0.0F);
        floating.m_20242_(true);
        floating.f_19794_ = true;
        floating.f_31943_ = false;
        floating.m_20256_(Vec3.f_82478_);
        floating.m_20331_(true);
        floating.getPersistentData().m_128379_("tosochu_magic_block", true);
        // Records the lifting player as owner for now; onAttackEntity replaces the owner with
        // whoever launches the block.
        FLOATING_BLOCKS.put(floating.m_20148_(), new FloatingBlock(floating, player.m_20148_(), state));
        // The callback runs only if the stack breaks and passes the hand that held it.
        stack.m_41622_(2, player, broken -> broken.m_21190_(hand));
        level.m_5594_(null, pos, SoundEvents.f_11887_, SoundSource.PLAYERS, 0.8F, 1.3F);
        return InteractionResult.SUCCESS;
    }

    /**
     * Only players whose saved role is RUNNER can start the tracker; others get a message and the
     * stack is left untouched.
     */
    public static void useHunterTracker(ServerPlayer player, ItemStack stack, InteractionHand hand) {
        TosochuSavedData data = TosochuSavedData.get(player.f_8924_);
        if (data.getRole(player.m_20148_()) != PlayerRole.RUNNER) {
            player.m_5661_(Component.m_237115_("message.tosochu.runner_only"), true);
            return;
        }
        // Using the tracker again while it runs replaces the end tick, restarting the 60-tick
        // window rather than adding to it.
        TRACKER_END.put(player.m_20148_(), serverTicks + TRACKER_DURATION);
        stack.m_41622_(1, player, broken -> broken.m_21190_(hand));
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0F, 1.2F);
        player.m_5661_(Component.m_237115_("message.tosochu.tracker.started"), true);
    }

    /**
     * Starts wrath: checks that none is active and the item is off cooldown, snapshots the player,
     * hands out gear and effects, then starts the cooldown.
     */
    public static void activateWrath(ServerPlayer player, ItemStack stack) {
        if (WRATH_STATES.containsKey(player.m_20148_())) {
            player.m_5661_(Component.m_237115_("message.tosochu.wrath.active"), true);
            return;
        }
        if (player.m_36335_().m_41519_(ModItems.ONI_WRATH.get())) {
            player.m_5661_(Component.m_237115_("message.tosochu.wrath.cooldown"), true);
            return;
        }
        // The stack is consumed only when the abilities flag f_35937_ is false.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        // The snapshot must be taken before equipWrathLoadout overwrites the equipment slots, or
        // restore would hand back the wrath gear.
        WRATH_STATES.put(player.m_20148_(), WrathState.capture(player, serverTicks + WRATH_DURATION));
        equipWrathLoadout(player);
        addWrathEffects(player);
        player.m_36335_().m_41524_(ModItems.ONI_WRATH.get(), WRATH_COOLDOWN);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 0.7F, 1.4F);
        player.m_5661_(Component.m_237115_("message.tosochu.wrath.started"), false);
    }

    /**
     * Registers "/tosochu bot spawn [count]" and "/tosochu bot clear", both requiring permission
     * level 2; spawn without a count spawns one bot, and count is limited to 1–10.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("tosochu")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("bot")
                        .then(Commands.m_82127_("spawn")
                                .executes(context -> spawnBots(context.getSource().m_81375_(), 1))
                                .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 10))
                                        .executes(context -> spawnBots(context.getSource().m_81375_(), IntegerArgumentType.getInteger(context, "count")))))
                        .then(Commands.m_82127_("clear")
                                .executes(context -> clearBots(context.getSource().m_81377_())))));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Advanced only in the END phase, so the counter moves by exactly one per server tick.
        serverTicks++;
        tickFloatingBlocks();
    }

    /**
     * Runs on the server side only, once per player tick in the END phase.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        // Once every 20 ticks, clears the "tosochu_shield_blocks" tag from matching stacks in the
        // two inventory lists and calls m_41721_(0) on them.
        if (player.f_19797_ % 20 == 0) {
            for (ItemStack stack : Stream.concat(player.m_150109_().f_35974_.stream(), player.m_150109_().f_35976_.stream()).toList()) {
                if (stack.m_150930_(Items.f_42740_) && stack.m_41782_() && stack.m_41783_().m_128441_("tosochu_shield_blocks")) {
                    stack.m_41783_().m_128473_("tosochu_shield_blocks");
                    stack.m_41721_(0);
                }
            }
        }
        // Both calls run every tick; each one returns at once when its map has no entry for the
        // player.
        tickTracker(player);
        tickWrath(player);
    }

    /**
     * Hitting a lifted block launches it instead of dealing damage. Only entities carrying the
     * magic-block flag and still unlaunched in FLOATING_BLOCKS react, so a second hit does
     * nothing.
     */
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !(event.getTarget() instanceof FallingBlockEntity falling)) {
            return;
        }
        if (!falling.getPersistentData().m_128471_("tosochu_magic_block")) {
            return;
        }
        FloatingBlock state = FLOATING_BLOCKS.get(falling.m_20148_());
        if (state == null || state.launched) {
            return;
        }
        // Cancelling the attack keeps the normal hit from affecting the entity; from here on the
        // block is steered only by tickFloatingBlocks.
        event.setCanceled(true);
        state.owner = player.m_20148_();
        state.launched = true;
        // Resetting age starts the 200-tick flight limit and the damage ramp from the moment of
        // launch.
        state.age = 0;
        // Only the target's UUID is kept, and tickFloatingBlocks looks the entity up again each
        // tick, so a target that is gone just stops the homing.
        LivingEntity target = selectProjectileTarget(player);
        state.target = target == null ? null : target.m_20148_();
        // The launch direction is the attacker's look vector at this moment; without a target the
        // block flies straight along it.
        state.direction = player.m_20154_().m_82541_();
        falling.m_20331_(true);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12520_, SoundSource.PLAYERS, 0.8F, 1.1F);
    }

    /**
     * Changes incoming damage in up to three independent steps, applied in order: the runner
     * reduction, then the block-stick cap, then the wrath hit count.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof ServerPlayer victim) {
            TosochuSavedData data = TosochuSavedData.get(victim.f_8924_);
            if (data.isGameRunning() && data.getRole(victim.m_20148_()) == PlayerRole.RUNNER) {
                // Runners take 15% less damage while a game is running, for example 10 becomes
                // 8.5.
                event.setAmount(event.getAmount() * 0.85F);
            }
        }
        if (event.getSource().m_7640_() instanceof ServerPlayer attacker && attacker.m_21205_().m_150930_(ModItems.BLOCK_STICK.get())) {
            // A hit whose direct source is a player holding the block stick deals at most 0.1, so
            // the stick knocks back without really hurting.
            event.setAmount(Math.min(event.getAmount(), 0.1F));
        }
        // This check uses m_7639_ rather than m_7640_, so hits credited to a wrath player, not
        // only direct melee, add to the count.
        if (event.getSource().m_7639_() instanceof ServerPlayer wrathAttacker) {
            WrathState state = WRATH_STATES.get(wrathAttacker.m_20148_());
            // The fifth counted hit ends wrath early, whatever time is left.
            if (state != null && ++state.attackCount >= 5) {
                endWrath(wrathAttacker);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && WRATH_STATES.containsKey(player.m_20148_())) {
            endWrath(player);
        }
        // Removed for every dying entity, not only bots, which keeps BOT_MEMORY from holding dead
        // bots.
        BOT_MEMORY.remove(event.getEntity().m_20148_());
    }

    /**
     * Custom handling for the runner shield: the shield never takes vanilla damage. On cooldown it
     * blocks nothing; otherwise it costs 1 durability, may knock the attacking player back, and
     * goes on a 200-tick cooldown.
     */
    @SubscribeEvent
    public static void onShieldBlock(ShieldBlockEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ItemStack shield = player.m_21211_();
        if (!shield.m_150930_(ModItems.RUNNER_SHIELD.get())) {
            return;
        }
        event.setShieldTakesDamage(false);
        // While on cooldown the block still happens but absorbs 0 damage, so the full hit goes
        // through.
        if (player.m_36335_().m_41519_(shield.m_41720_())) {
            event.setBlockedDamage(0.0F);
            player.m_5810_();
            return;
        }
        // Only hits credited to a different player reach the durability, knockback and cooldown
        // steps; hits from mobs or from oneself do not.
        if (!(event.getDamageSource().m_7639_() instanceof Player attacker) || attacker == player) {
            return;
        }
        shield.m_41622_(1, player, broken -> broken.m_21190_(player.m_7655_()));
        // Knockback applies only to direct melee from the attacker within 8 blocks, since the
        // compared value is the squared distance against 64.
        if (event.getDamageSource().m_7640_() == attacker && attacker.m_20280_(player) <= 64.0D) {
            // The Y component is set to zero so the push is purely horizontal before the fixed
            // upward part is added.
            Vec3 away = attacker.m_20182_().m_82546_(player.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
            // When the two players stand at almost the same spot the offset cannot be normalised,
            // so the defender's view vector, also flattened, is used instead.
            if (away.m_82556_() < 0.001D) {
                away = player.m_20252_(1.0F).m_82542_(1.0D, 0.0D, 1.0D);
            }
            // Resulting push is 2.8 blocks per tick horizontally plus 0.9 upwards; setting
            // f_19864_ marks the change in motion for sending to clients.
            attacker.m_20256_(away.m_82541_().m_82490_(2.8D).m_82520_(0.0D, 0.9D, 0.0D));
            attacker.f_19864_ = true;
        }
        player.m_36335_().m_41524_(ModItems.RUNNER_SHIELD.get(), 200);
        player.m_5810_();
    }

    /**
     * Drives bot behaviour from the living-entity tick, only for tagged Zombies and only when the
     * level's f_46443_ flag is false.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity() instanceof Zombie zombie && zombie.getPersistentData().m_128471_(ONI_BOT_TAG) && !zombie.m_9236_().f_46443_) {
            tickOniBot(zombie);
        }
    }

    /**
     * Ends wrath so the saved gear comes back before the player leaves, and drops the tracker;
     * endWrath returns at once if no wrath was active.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            endWrath(player);
            TRACKER_END.remove(player.m_20148_());
        }
    }

    /**
     * Puts every lifted block back or drops it as an item before shutdown, since FLOATING_BLOCKS
     * itself is not saved.
     */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        FLOATING_BLOCKS.values().forEach(MagicItemManager::restoreFloatingBlock);
        FLOATING_BLOCKS.clear();
    }

    /**
     * Replaces a normal ore break made with the easy pickaxe by a vein mine, unless that player is
     * already inside veinMine.
     */
    @SubscribeEvent
    public static void onBreakBlock(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player) || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        if (!player.m_21205_().m_150930_(ModItems.EASY_PICKAXE.get()) || VEIN_MINING.contains(player.m_20148_())) {
            return;
        }
        BlockState origin = level.m_8055_(event.getPos());
        if (!isOre(origin)) {
            return;
        }
        // The event is cancelled so the vanilla break does not happen; veinMine removes the origin
        // itself as the first block it visits.
        event.setCanceled(true);
        veinMine(player, level, event.getPos(), origin);
    }

    /**
     * Advances every lifted block once per server tick. An unlaunched block hovers and returns to
     * the world after 6000 ticks; a launched block homes on its target, hits it, or returns to the
     * world after PROJECTILE_DURATION.
     */
    private static void tickFloatingBlocks() {
        // Keys are gathered first and removed after the loop, because removing from a HashMap
        // while walking its entry set throws ConcurrentModificationException.
        List<UUID> remove = new ArrayList<>();
        for (Map.Entry<UUID, FloatingBlock> entry : FLOATING_BLOCKS.entrySet()) {
            FloatingBlock state = entry.getValue();
            FallingBlockEntity entity = state.entity;
            // An entity removed by anything else is still restored here so the block is not lost.
            if (entity.m_213877_()) {
                restoreFloatingBlock(state);
                remove.add(entry.getKey());
                continue;
            }

            // The entity fields are set again each tick and the rotation advances by 18 and 9
            // degrees per tick, giving a steady spin.
            state.age++;
            entity.f_31942_ = 1;
            entity.f_19794_ = true;
            entity.f_31943_ = false;
            entity.m_146922_(entity.m_146908_() + 18.0F);
            entity.m_146926_(entity.m_146909_() + 9.0F);
            if (!state.launched) {
                // Gentle bob: the vertical speed follows a cosine of age, swinging between +0.014
                // and -0.014 with a period of about 52 ticks (2π / 0.12).
                double bob = Math.cos(state.age * 0.12D) * 0.014D;
                entity.m_20334_(0.0D, bob, 0.0D);
                // A block left hovering for more than 6000 ticks (5 minutes) is put back on its
                // own.
                if (state.age > 20 * 300) {
                    restoreFloatingBlock(state);
                    remove.add(entry.getKey());
                }
                continue;
            }

            ServerLevel level = (ServerLevel) entity.m_9236_();
            LivingEntity target = findLiving(level, state.target);
            Vec3 direction = state.direction;
            if (target != null && target.m_6084_()) {
                Vec3 desired = target.m_146892_().m_82546_(entity.m_20182_()).m_82541_();
                // Homing blends 72% of the current heading with 28% of the direction to the
                // target's eyes, then normalises, so the block turns gradually. For example,
                // heading east with the target due north gives (0.72, 0, 0.28) normalised, about
                // 21 degrees toward north after one tick.
                direction = direction.m_82490_(0.72D).m_82549_(desired.m_82490_(0.28D)).m_82541_();
                state.direction = direction;
            }
            // Speed is a fixed 1.05 blocks per tick along the unit direction.
            entity.m_20256_(direction.m_82490_(1.05D));
            entity.f_19812_ = true;
            // Particles appear only on even ages, which halves the particle count.
            if ((state.age & 1) == 0) {
                level.m_8767_(ParticleTypes.f_123809_, entity.m_20185_(), entity.m_20186_() + 0.3D, entity.m_20189_(), 2, 0.2D, 0.2D, 0.2D, 0.01D);
            }
            // A hit occurs within 1.5 blocks, compared as squared distance against 2.25.
            if (target != null && entity.m_20280_(target) < 1.5D * 1.5D) {
                ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(state.owner);
                // Damage grows by 0.8 per second of flight from 2.0; age 100 gives 2 + 5 × 0.8 =
                // 6.0. The cap of 10 is first reached at age 200, the last tick before expiry.
                float damage = Math.min(10.0F, 2.0F + state.age / 20.0F * 0.8F);
                // If the owner is not online, a damage source built only from the entity is used
                // instead of one naming the owner.
                target.m_6469_(owner == null ? entity.m_269291_().m_269564_(entity) : entity.m_269291_().m_269104_(entity, owner), damage);
                level.m_8767_(ParticleTypes.f_123813_, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 2, 0.2D, 0.2D, 0.2D, 0.0D);
                // On a hit the block is consumed rather than restored.
                entity.m_146870_();
                remove.add(entry.getKey());
            } else if (state.age >= PROJECTILE_DURATION) {
                restoreFloatingBlock(state);
                remove.add(entry.getKey());
            }
        }
        // Removal after the loop also covers keys whose entities were already discarded above.
        remove.forEach(FLOATING_BLOCKS::remove);
    }

    /**
     * Chooses the launch target: living entities other than the player, inside the hitbox grown by
     * 32, whose direction from the player's eyes lies within about 69.5 degrees of the look vector
     * (dot product of unit vectors above 0.35). Players come before other mobs, and the nearest
     * wins within each group; null if none qualify.
     */
    private static LivingEntity selectProjectileTarget(ServerPlayer player) {
        Vec3 look = player.m_20154_().m_82541_();
        AABB area = player.m_20191_().m_82400_(32.0D);
        return player.m_284548_()
                .m_6443_(LivingEntity.class, area, entity -> entity.m_6084_() && entity != player)
                .stream()
                .filter(entity -> look.m_82526_(entity.m_146892_().m_82546_(player.m_146892_()).m_82541_()) > 0.35D)
                .sorted(Comparator.comparing((LivingEntity entity) -> !(entity instanceof Player)).thenComparingDouble(player::m_20280_))
                .findFirst()
                .orElse(null);
    }

    /**
     * Returns null both for a null UUID and when the entity found is missing or not living.
     */
    private static LivingEntity findLiving(ServerLevel level, UUID uuid) {
        if (uuid == null) {
            return null;
        }
        return level.m_8791_(uuid) instanceof LivingEntity living ? living : null;
    }

    /**
     * Places the stored state at the entity's current block position if m_60795_ holds there,
     * otherwise drops it as an item, then discards the entity in both cases.
     */
    private static void restoreFloatingBlock(FloatingBlock state) {
        FallingBlockEntity entity = state.entity;
        ServerLevel level = (ServerLevel) entity.m_9236_();
        BlockPos pos = entity.m_20183_();
        if (level.m_8055_(pos).m_60795_()) {
            level.m_7731_(pos, state.blockState, 3);
        } else {
            Block.m_49840_(level, pos, new ItemStack(state.blockState.m_60734_()));
        }
        entity.m_146870_();
    }

    /**
     * Once every 5 ticks, shows the runner where the nearest hunter is: arrow, whole metres and
     * block coordinates. The readout is replaced with an "ended" message once the end tick passes.
     */
    private static void tickTracker(ServerPlayer player) {
        Long end = TRACKER_END.get(player.m_20148_());
        if (end == null) {
            return;
        }
        // Expiry is checked every tick before the 5-tick throttle so the end message is not
        // delayed.
        if (serverTicks >= end) {
            TRACKER_END.remove(player.m_20148_());
            player.m_5661_(Component.m_237115_("message.tosochu.tracker.ended"), true);
            return;
        }
        if (player.f_19797_ % 5 != 0) {
            return;
        }
        // Hunters are online HUNTER-role players in the same level, at any distance, plus tagged
        // bots inside the hitbox grown by 256 blocks.
        List<LivingEntity> hunters = new ArrayList<>();
        TosochuSavedData data = TosochuSavedData.get(player.f_8924_);
        for (ServerPlayer online : player.f_8924_.m_6846_().m_11314_()) {
            if (online.m_284548_() == player.m_284548_() && data.getRole(online.m_20148_()) == PlayerRole.HUNTER) {
                hunters.add(online);
            }
        }
        hunters.addAll(player.m_284548_().m_6443_(Zombie.class, player.m_20191_().m_82400_(256.0D), zombie -> zombie.getPersistentData().m_128471_(ONI_BOT_TAG)));
        LivingEntity nearest = hunters.stream()
                .min(Comparator.comparingDouble(player::m_20280_))
                .orElse(null);
        if (nearest == null) {
            player.m_5661_(Component.m_237115_("message.tosochu.tracker.none").m_130940_(ChatFormatting.GRAY), true);
            return;
        }
        String arrow = directionArrow(player, nearest.m_20182_());
        // The root of the squared distance, truncated; a squared distance of 150 shows as 12 m.
        int distance = (int) Math.sqrt(player.m_20280_(nearest));
        player.m_5661_(Component.m_237113_("鬼 " + arrow + " " + distance + "m  [" + nearest.m_20183_().m_123341_()
                + ", " + nearest.m_20183_().m_123342_() + ", " + nearest.m_20183_().m_123343_() + "]")
                .m_130940_(ChatFormatting.RED), true);
    }

    /**
     * Ends wrath when its end tick is reached; the hit-count and death paths can end it earlier.
     */
    private static void tickWrath(ServerPlayer player) {
        WrathState state = WRATH_STATES.get(player.m_20148_());
        if (state != null && serverTicks >= state.endTick) {
            endWrath(player);
        }
    }

    /**
     * Grants six effects at amplifiers 2, 2, 1, 1, 0 and 1, each lasting exactly WRATH_DURATION.
     */
    private static void addWrathEffects(ServerPlayer player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, WRATH_DURATION, 2, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, WRATH_DURATION, 2, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, WRATH_DURATION, 1, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, WRATH_DURATION, 1, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, WRATH_DURATION, 0, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, WRATH_DURATION, 1, false, true, true));
    }

    /**
     * Gives the wrath gear: four armour pieces, a main-hand sword, an off-hand item and a pickaxe,
     * each marked by wrathItem so removeWrathItems can find them. Whatever was in those slots is
     * overwritten here, and only the copy in the WrathState snapshot keeps it.
     */
    private static void equipWrathLoadout(ServerPlayer player) {
        ItemStack helmet = wrathItem(enchanted(Items.f_42480_));
        ItemStack chest = wrathItem(enchanted(Items.f_42481_));
        ItemStack legs = wrathItem(enchanted(Items.f_42482_));
        ItemStack boots = wrathItem(enchanted(Items.f_42483_));
        boots.m_41663_(Enchantments.f_44967_, 4);

        ItemStack sword = wrathItem(new ItemStack(Items.f_42393_));
        sword.m_41663_(Enchantments.f_44977_, 5);
        sword.m_41663_(Enchantments.f_44981_, 2);
        sword.m_41663_(Enchantments.f_44986_, 3);

        player.m_8061_(EquipmentSlot.HEAD, helmet);
        player.m_8061_(EquipmentSlot.CHEST, chest);
        player.m_8061_(EquipmentSlot.LEGS, legs);
        player.m_8061_(EquipmentSlot.FEET, boots);
        player.m_8061_(EquipmentSlot.MAINHAND, sword);
        player.m_8061_(EquipmentSlot.OFFHAND, wrathItem(new ItemStack(Items.f_42747_)));
        ItemStack pickaxe = wrathItem(new ItemStack(Items.f_42395_));
        pickaxe.m_41663_(Enchantments.f_44984_, 5);
        pickaxe.m_41663_(Enchantments.f_44987_, 3);
        pickaxe.m_41663_(Enchantments.f_44986_, 3);
        // If the pickaxe does not fit in the inventory it is dropped at the player instead of
        // being lost.
        if (!player.m_150109_().m_36054_(pickaxe)) {
            player.m_36176_(pickaxe, false);
        }
    }

    /**
     * Marks a stack with the "tosochu_wrath_item" flag, the only thing endWrath and
     * removeWrathItems use to tell wrath gear from the player's own.
     */
    private static ItemStack wrathItem(ItemStack stack) {
        stack.m_41784_().m_128379_("tosochu_wrath_item", true);
        return stack;
    }

    /**
     * Creates the item with the same three enchantments for all four armour pieces; boots get one
     * more afterwards.
     */
    private static ItemStack enchanted(Item item) {
        ItemStack stack = new ItemStack(item);
        stack.m_41663_(Enchantments.f_44965_, 4);
        stack.m_41663_(Enchantments.f_44986_, 3);
        stack.m_41663_(Enchantments.f_44962_, 1);
        return stack;
    }

    /**
     * Undoes wrath: removes every flagged item, then puts back the snapshot. Any non-flagged item
     * the player had equipped meanwhile is copied first and then given back through the inventory,
     * because restore overwrites the equipment slots. Calling it with no active wrath does
     * nothing.
     */
    private static void endWrath(ServerPlayer player) {
        WrathState state = WRATH_STATES.remove(player.m_20148_());
        if (state == null) {
            return;
        }
        // The three inventory lists are scanned so flagged items the player moved out of the
        // equipment slots are removed as well.
        removeWrathItems(player.m_150109_().f_35974_);
        removeWrathItems(player.m_150109_().f_35975_);
        removeWrathItems(player.m_150109_().f_35976_);
        List<ItemStack> kept = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack current = player.m_6844_(slot);
            if (!current.m_41619_() && (current.m_41783_() == null || !current.m_41783_().m_128471_("tosochu_wrath_item"))) {
                kept.add(current.m_41777_());
            }
        }
        // Must run after the kept copies are taken, since it overwrites every equipment slot with
        // the snapshot.
        state.restore(player);
        // Kept items go to the inventory first and are dropped at the player only when they do not
        // fit.
        for (ItemStack saved : kept) {
            if (!player.m_150109_().m_36054_(saved)) {
                player.m_36176_(saved, false);
            }
        }
        player.m_5661_(Component.m_237115_("message.tosochu.wrath.ended"), false);
    }

    /**
     * Setting the count to zero empties a flagged stack in place, leaving its slot in the list.
     */
    private static void removeWrathItems(List<ItemStack> stacks) {
        for (ItemStack stack : stacks) {
            if (stack.m_41783_() != null && stack.m_41783_().m_128471_("tosochu_wrath_item")) {
                stack.m_41764_(0);
            }
        }
    }

    /**
     * True when the state has any of eight block tags; only such blocks start a vein mine.
     */
    private static boolean isOre(BlockState state) {
        return state.m_204336_(BlockTags.f_144262_) || state.m_204336_(BlockTags.f_144258_)
                || state.m_204336_(BlockTags.f_144264_) || state.m_204336_(BlockTags.f_13043_)
                || state.m_204336_(BlockTags.f_144260_) || state.m_204336_(BlockTags.f_144261_)
                || state.m_204336_(BlockTags.f_144259_) || state.m_204336_(BlockTags.f_144263_);
    }

    /**
     * Breadth-first walk from the broken block through the six face neighbours, removing blocks of
     * the same Block as the origin. It stops at 32 blocks, when the queue empties, or when the
     * tool is used up. Each removed block costs 1 durability unless f_35937_ is set, and its drops
     * are passed through smelt.
     */
    private static void veinMine(ServerPlayer player, ServerLevel level, BlockPos origin, BlockState originState) {
        // The player is in VEIN_MINING for the whole walk and the finally block takes them out
        // again, even if the walk throws.
        VEIN_MINING.add(player.m_20148_());
        try {
            Deque<BlockPos> open = new ArrayDeque<>();
            Set<BlockPos> visited = new HashSet<>();
            open.add(origin);
            ItemStack tool = player.m_21205_();
            int mined = 0;
            while (!open.isEmpty() && mined < MAX_VEIN_BLOCKS && !tool.m_41619_()) {
                BlockPos pos = open.removeFirst();
                // Positions can be queued more than once from different neighbours; the visited
                // set makes sure each is handled only once.
                if (!visited.add(pos)) {
                    continue;
                }
                BlockState state = level.m_8055_(pos);
                // Only the Block is compared, not the full state, so same-block variants with
                // other properties are mined too.
                if (!state.m_60713_(originState.m_60734_())) {
                    continue;
                }
                // Drops are worked out before the block is replaced, since they come from the
                // state still in the level and the player's current tool.
                List<ItemStack> drops = Block.m_49874_(state, level, pos, level.m_7702_(pos), player, tool);
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                level.m_46796_(2001, pos, Block.m_49956_(state));
                for (ItemStack drop : drops) {
                    Block.m_49840_(level, pos, smelt(level, drop));
                }
                mined++;
                if (!player.m_150110_().f_35937_) {
                    tool.m_41622_(1, player, broken -> broken.m_21190_(InteractionHand.MAIN_HAND));
                }
                // All six neighbours are queued without checking them; the type check happens when
                // they are dequeued.
                for (Direction direction : Direction.values()) {
                    open.addLast(pos.m_121945_(direction));
                }
            }
            player.m_5661_(Component.m_237110_("message.tosochu.vein_mined", mined), true);
        } finally {
            VEIN_MINING.remove(player.m_20148_());
        }
    }

    /**
     * Returns a copy of the first recipe match of type f_44108_ for the drop, scaled to the drop's
     * count, or the drop itself when none matches. For example, a result of 1 item for a drop of 3
     * gives 3.
     */
    private static ItemStack smelt(ServerLevel level, ItemStack input) {
        SimpleContainer container = new SimpleContainer(input.m_41777_());
        return level.m_7465_().m_44015_(RecipeType.f_44108_, container, level)
                .map(recipe -> {
                    ItemStack result = recipe.m_8043_(level.m_9598_()).m_41777_();
                    // The recipe result is for one input item, so its count is multiplied by the
                    // stack size.
                    result.m_41764_(result.m_41613_() * input.m_41613_());
                    return result;
                }).orElse(input);
    }

    /**
     * Spawns count tagged Zombies evenly spaced on a 3-block circle around the command user, for
     * example four bots at 0, 90, 180 and 270 degrees. It returns count as the command result.
     */
    private static int spawnBots(ServerPlayer owner, int count) {
        for (int i = 0; i < count; i++) {
            Zombie bot = new Zombie(owner.m_284548_());
            double angle = Math.PI * 2.0D * i / count;
            bot.m_7678_(owner.m_20185_() + Math.cos(angle) * 3.0D, owner.m_20186_(), owner.m_20189_() + Math.sin(angle) * 3.0D, owner.m_146908_(), 0.0F);
            bot.getPersistentData().m_128379_(ONI_BOT_TAG, true);
            bot.m_6593_(Component.m_237115_("entity.tosochu.oni_bot").m_130940_(ChatFormatting.RED));
            bot.m_20340_(true);
            bot.m_21530_();
            bot.m_21553_(false);
            bot.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
            bot.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
            bot.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42470_));
            bot.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42471_));
            bot.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
            owner.m_284548_().m_7967_(bot);
        }
        owner.m_5661_(Component.m_237110_("message.tosochu.bot.spawned", count), false);
        return count;
    }

    /**
     * Discards every tagged Zombie in every level, reports the number to all players and clears
     * BOT_MEMORY.
     */
    private static int clearBots(MinecraftServer server) {
        int count = 0;
        for (ServerLevel level : server.m_129785_()) {
            // Entities are copied into a list first so discards happen over that list, not while
            // the level's own iterable is being walked.
            List<Entity> entities = new ArrayList<>();
            level.m_8583_().forEach(entities::add);
            for (Entity entity : entities) {
                if (entity instanceof Zombie bot && bot.getPersistentData().m_128471_(ONI_BOT_TAG)) {
                    bot.m_146870_();
                    count++;
                }
            }
        }
        server.m_6846_().m_240416_(Component.m_237110_("message.tosochu.bot.cleared", count), false);
        BOT_MEMORY.clear();
        return count;
    }

    /**
     * Runs every 10 ticks of the bot's own tick count. Outside a running game the bot drops its
     * target and stops. Otherwise it chases the nearest live runner, and if it barely moves while
     * far from that runner it first reshapes nearby terrain, then teleports near the runner.
     */
    private static void tickOniBot(Zombie bot) {
        if (bot.f_19797_ % 10 != 0 || !(bot.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        TosochuSavedData data = TosochuSavedData.get(level.m_7654_());
        bot.m_21530_();
        if (bot.m_6060_()) {
            bot.m_20095_();
        }
        // Targets and pathing are cleared when no game is running, so bots stand still between
        // rounds.
        if (!data.isGameRunning()) {
            bot.m_6710_(null);
            bot.m_21573_().m_26573_();
            return;
        }
        // Candidates are players in this level that are alive, not spectating (m_5833_) and whose
        // role is RUNNER.
        ServerPlayer target = level.m_6907_().stream()
                .filter(player -> player.m_6084_() && !player.m_5833_() && data.getRole(player.m_20148_()) == PlayerRole.RUNNER)
                .min(Comparator.comparingDouble(bot::m_20280_))
                .orElse(null);
        if (target == null) {
            bot.m_6710_(null);
            return;
        }
        bot.m_6710_(target);
        bot.m_21573_().m_5624_(target, 1.25D);
        BotMemory memory = BOT_MEMORY.computeIfAbsent(bot.m_20148_(), ignored -> new BotMemory(bot.m_20183_()));
        handleBotWaterLanding(bot, level, memory);
        // A squared block distance below 1 means the bot is still in the same block. Stuck time
        // grows only while the runner is more than 5 blocks away, so a bot right next to its
        // target is not counted as stuck.
        if (bot.m_20183_().m_123331_(memory.lastPosition) < 1.0D && bot.m_20280_(target) > 25.0D) {
            memory.stuckTicks += 10;
        } else {
            memory.stuckTicks = 0;
            memory.lastPosition = bot.m_20183_();
        }
        // After 3 stuck checks (30 ticks) the bot tries one terrain change; if it works, the
        // counter resets.
        if (memory.stuckTicks >= 30 && modifyTerrainForBot(bot, target, level)) {
            memory.stuckTicks = 0;
            bot.m_21569_().m_24901_();
            return;
        }
        // Teleport happens only after 16 stuck checks (160 ticks) in a row, which needs every
        // terrain attempt in between to have failed.
        if (memory.stuckTicks >= 160) {
            teleportBotNear(bot, target);
            memory.stuckTicks = 0;
            memory.lastPosition = bot.m_20183_();
        }
    }

    /**
     * Picks the main horizontal direction from the bot to the target and edits the block ahead,
     * trying three cases in order: break a solid block with hardness 0–8 that has no m_7702_
     * entry, fill a gap under an empty front block, or place a step when the target is more than
     * 1.2 blocks higher. Returns whether the world was changed.
     */
    private static boolean modifyTerrainForBot(Zombie bot, ServerPlayer target, ServerLevel level) {
        Vec3 offset = target.m_20182_().m_82546_(bot.m_20182_());
        // The Y component is passed as 0 so the chosen direction is always horizontal.
        Direction direction = Direction.m_122366_(offset.f_82479_, 0.0D, offset.f_82481_);
        BlockPos front = bot.m_20183_().m_121945_(direction);
        BlockState frontState = level.m_8055_(front);
        float hardness = frontState.m_60800_(level, front);
        if (!frontState.m_60795_() && hardness >= 0.0F && hardness <= 8.0F && level.m_7702_(front) == null) {
            return level.m_46953_(front, false, bot);
        }
        // Bridge case: the front block passes m_60795_ and the block below it passes m_247087_, so
        // a block is placed there to walk onto.
        BlockPos bridge = front.m_7495_();
        if (level.m_8055_(front).m_60795_() && level.m_8055_(bridge).m_247087_()) {
            level.m_7731_(bridge, Blocks.f_50652_.m_49966_(), 3);
            return true;
        }
        // Step case: the target is higher than the bot and both the front block and the one below
        // it pass m_60795_.
        if (target.m_20186_() > bot.m_20186_() + 1.2D && level.m_8055_(front).m_60795_() && level.m_8055_(front.m_7495_()).m_60795_()) {
            level.m_7731_(front.m_7495_(), Blocks.f_50652_.m_49966_(), 3);
            return true;
        }
        return false;
    }

    /**
     * Places water under a bot that is falling fast from more than 4 blocks up, so it lands in
     * water. The water is removed once the bot is on the ground or 40 ticks after it was placed.
     */
    private static void handleBotWaterLanding(Zombie bot, ServerLevel level, BotMemory memory) {
        // Only triggers while not on the ground, with f_19789_ above 4 and downward speed over
        // 0.45 blocks per tick.
        if (!bot.m_20096_() && bot.f_19789_ > 4.0F && bot.m_20184_().f_82480_ < -0.45D) {
            BlockPos landing = bot.m_20183_().m_6625_(2);
            BlockPos waterPos = landing.m_7494_();
            if (level.m_8055_(landing).m_280555_() && level.m_8055_(waterPos).m_247087_()) {
                level.m_7731_(waterPos, Blocks.f_49990_.m_49966_(), 3);
                memory.waterPos = waterPos;
                memory.waterPlacedTick = serverTicks;
            }
        }
        // The water is removed only if it is still there; the stored position is cleared either
        // way, so an entry never lasts longer.
        if (memory.waterPos != null && (bot.m_20096_() || serverTicks - memory.waterPlacedTick > 40)) {
            if (level.m_8055_(memory.waterPos).m_60713_(Blocks.f_49990_)) {
                level.m_7731_(memory.waterPos, Blocks.f_50016_.m_49966_(), 3);
            }
            memory.waterPos = null;
        }
    }

    /**
     * Makes up to 20 random tries to find an open spot near the target. If none is found, the bot
     * stays where it is and the caller still resets its counter.
     */
    private static void teleportBotNear(Zombie bot, ServerPlayer target) {
        ServerLevel level = target.m_284548_();
        for (int attempt = 0; attempt < 20; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            // Radius is 8 to 16 blocks, since the random int ranges over 0–8.
            int radius = 8 + level.f_46441_.m_188503_(9);
            int x = target.m_20183_().m_123341_() + (int) Math.round(Math.cos(angle) * radius);
            int z = target.m_20183_().m_123343_() + (int) Math.round(Math.sin(angle) * radius);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            // The spot needs the heightmap position and the block above it to pass m_60795_, and
            // the block below to pass m_280555_.
            if (level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7494_()).m_60795_() && level.m_8055_(pos.m_7495_()).m_280555_()) {
                bot.m_6021_(x + 0.5D, y, z + 0.5D);
                level.m_8767_(ParticleTypes.f_123760_, x + 0.5D, y + 1.0D, z + 0.5D, 24, 0.5D, 1.0D, 0.5D, 0.1D);
                return;
            }
        }
    }

    /**
     * Turns the target's bearing relative to the viewer's facing into one of eight arrows, where
     * "↑" means straight ahead.
     */
    private static String directionArrow(ServerPlayer viewer, Vec3 target) {
        double dx = target.f_82479_ - viewer.m_20185_();
        double dz = target.f_82481_ - viewer.m_20189_();
        // atan2(-dx, dz) measures yaw in the same way as the viewer's own yaw, so their difference
        // is the turn needed to face the target.
        float targetYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float difference = Mth.m_14177_(targetYaw - viewer.m_146908_());
        String[] arrows = {"↑", "↗", "→", "↘", "↓", "↙", "←", "↖"};
        // The difference is rounded to a 45-degree sector and wrapped into 0–7 with floorMod. A
        // difference of 90 gives "→", and -135 gives round(-3) = -3, which becomes 5, or "↙".
        return arrows[Math.floorMod(Math.round(difference / 45.0F), arrows.length)];
    }

    /**
     * State of one lifted block between lift and restore; tickFloatingBlocks changes the mutable
     * fields in place.
     */
    private static final class FloatingBlock {
        private final FallingBlockEntity entity;
        private final BlockState blockState;
        /**
         * Null target means the block was launched with nothing chosen and flies straight along
         * direction.
         */
        private UUID owner;
        private UUID target;
        private Vec3 direction = Vec3.f_82478_;
        private boolean launched;
        private int age;

        private FloatingBlock(FallingBlockEntity entity, UUID owner, BlockState blockState) {
            this.entity = entity;
            this.owner = owner;
            this.blockState = blockState;
        }
    }

    /**
     * Per-bot data for stuck detection and water cleanup, kept across the bot's 10-tick updates.
     */
    private static final class BotMemory {
        private BlockPos lastPosition;
        private int stuckTicks;
        private BlockPos waterPos;
        private long waterPlacedTick;

        private BotMemory(BlockPos lastPosition) {
            this.lastPosition = lastPosition;
        }
    }

    /**
     * What wrath replaced: copies of each equipment slot and of each active effect at activation,
     * the end tick, and how many damage events the player has caused since.
     */
    private static final class WrathState {
        private final Map<EquipmentSlot, ItemStack> equipment = new HashMap<>();
        private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
        private final long endTick;
        private int attackCount;

        private WrathState(long endTick) {
            this.endTick = endTick;
        }

        /**
         * Equipment is stored as copies, and each effect is copied into a new instance, so changes
         * during wrath do not alter the snapshot.
         */
        private static WrathState capture(ServerPlayer player, long endTick) {
            WrathState state = new WrathState(endTick);
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                state.equipment.put(slot, player.m_6844_(slot).m_41777_());
            }
            for (MobEffectInstance effect : player.m_21220_()) {
                state.effects.put(effect.m_19544_(), new MobEffectInstance(effect));
            }
            return state;
        }

        /**
         * Puts every saved slot back, including slots that were empty, which clears any wrath gear
         * still equipped.
         */
        private void restore(ServerPlayer player) {
            for (Map.Entry<EquipmentSlot, ItemStack> entry : equipment.entrySet()) {
                player.m_8061_(entry.getKey(), entry.getValue());
            }
            // All current effects, the wrath ones included, are removed first, so only the saved
            // effects are active afterwards.
            player.m_21219_();
            for (MobEffectInstance effect : effects.values()) {
                player.m_7292_(new MobEffectInstance(effect));
            }
        }
    }
}
