/*
 * Runs the server side of a hunter-versus-runner chase event. Static Forge event handlers, the
 * /tosochu operator commands and the public actions share one TosochuSavedData per server, which
 * holds roles, lives, settings and selected targets. The static maps below hold short-lived state
 * that the reset command wipes. The per-player tick does most of the upkeep: it records positions,
 * keeps hunter items and speed in line with the stored role, refreshes night vision and runner
 * lives, and every ten ticks points hunter compasses at a runner. Runners lose lives when they
 * die, and hunters killed by runners earn gear tiers that are applied when they respawn.
 */
package jp.soldemex.tosochu.game;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import jp.soldemex.tosochu.entity.PlayerCloneEntity;
import jp.soldemex.tosochu.item.EnergyDisplayHelmetItem;
import jp.soldemex.tosochu.network.BoatSpeedPacket;
import jp.soldemex.tosochu.network.ModNetwork;
import jp.soldemex.tosochu.registry.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "tosochu")
public final class TosochuManager {

    /**
     * Fixed id that lets applyHunterSpeed look up the modifier it added before, then replace or
     * remove it instead of stacking a second copy on each tick.
     */
    private static final UUID HUNTER_SPEED_MODIFIER_ID = UUID.fromString("9d18eb14-58a1-47fd-bf3f-41c74555f9f0");
    /**
     * Measured in game ticks. useTeleporter divides by 20 to get seconds, so the cooldown is 10000
     * / 20 = 500 seconds.
     */
    private static final long TELEPORTER_COOLDOWN_TICKS = 10000L;
    /**
     * Tick period for the hunter compass and action bar refresh in onPlayerTick: 10 ticks, which
     * is half a second.
     */
    private static final int ACTION_BAR_INTERVAL = 10;
    /**
     * Tick period for the runner lives reminder. onPlayerTick uses it on the player's tick
     * counter, and syncRunnerStatus uses it as a minimum game-time gap between messages.
     */
    private static final int SUMMARY_INTERVAL = 40;
    /**
     * Arrows run clockwise in 45-degree steps, starting at straight ahead. getDirectionArrow
     * indexes this array with the target bearing relative to the hunter's facing, so the order
     * must stay clockwise.
     */
    private static final String[] DIRECTION_ARROWS = {"↑", "↗", "→", "↘", "↓", "↙", "←", "↖"};

    /**
     * Last block position of each player in each dimension, overwritten on every tick and on
     * login. resolveTargetSnapshot reads the entry for the hunter's dimension when the target is
     * in another one.
     */
    private static final Map<UUID, Map<ResourceKeyWrapper, BlockPos>> LAST_KNOWN_POSITIONS = new HashMap<>();
    /**
     * Overworld game time at which each hunter's teleporter becomes usable again. It is only
     * written after a successful teleport.
     */
    private static final Map<UUID, Long> TELEPORT_COOLDOWNS = new HashMap<>();
    /**
     * Game time at which each runner last got the lives action bar message. syncRunnerStatus drops
     * the entry when the player is not an active runner.
     */
    private static final Map<UUID, Long> LAST_RUNNER_STATUS = new HashMap<>();
    /**
     * Hunters who have already been handed the drone kit during their current stint as an active
     * hunter. syncHunterState removes a player once they stop being one, and setDroneKit clears
     * the whole set so the kit is handed out again.
     */
    private static final Set<UUID> DRONE_KIT_GIVEN = new HashSet<>();
    /**
     * Death-power tier a hunter earned when dying, kept until onPlayerRespawn takes it out and
     * equips the gear.
     */
    private static final Map<UUID, Integer> PENDING_DEATH_POWER = new HashMap<>();
    /**
     * Last runner to hurt each hunter, with the game time of the hit. It lets a hunter death count
     * as a runner kill even when the killing entity is not a runner.
     */
    private static final Map<UUID, RecentRunnerAttack> RECENT_RUNNER_ATTACKS = new HashMap<>();

    private TosochuManager() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        registerCommands(event.getDispatcher());
    }

    /**
     * Stores the current display name and seeds the position map. It then brings items and speed
     * in line with the stored role, and forces the lives message so a returning runner sees it at
     * once.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        TosochuSavedData data = TosochuSavedData.get(player.f_8924_);
        data.setPlayerName(player.m_20148_(), player.m_7755_().getString());
        rememberPosition(player);
        syncHunterState(player, data);
        syncRunnerStatus(player, data, true);
    }

    /**
     * Both syncs run after the gear step, so the respawned player gets back the speed modifier,
     * hunter items and night vision.
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        TosochuSavedData data = TosochuSavedData.get(player.f_8924_);
        // Removed before the checks, so a stored tier is used at most once. If the game stopped,
        // the role changed or death power was turned off meanwhile, the tier is thrown away rather
        // than kept for later.
        Integer pendingTier = PENDING_DEATH_POWER.remove(player.m_20148_());
        if (pendingTier != null && data.isGameRunning()
                && data.getRole(player.m_20148_()) == PlayerRole.HUNTER
                && data.isHunterDeathPowerEnabled()) {
            applyHunterDeathGear(player, pendingTier);
        }
        syncHunterState(player, data);
        syncRunnerStatus(player, data, true);
    }

    /**
     * Only records who hurt a hunter; damage is left alone. A hit from a runner-role
     * PlayerCloneEntity is recorded under the clone's owner. A newer hit from any runner
     * overwrites the older record.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer victim)) {
            return;
        }
        Entity sourceEntity = event.getSource().m_7639_();
        UUID attackerId = sourceEntity instanceof ServerPlayer attacker
                ? attacker.m_20148_()
                : sourceEntity instanceof PlayerCloneEntity clone && clone.role() == PlayerRole.RUNNER
                ? clone.ownerId()
                : null;
        // Damage with no responsible player or runner clone, for example from the environment, is
        // never recorded.
        if (attackerId == null) {
            return;
        }
        TosochuSavedData data = TosochuSavedData.get(victim.f_8924_);
        if (!data.isGameRunning()
                || data.getRole(victim.m_20148_()) != PlayerRole.HUNTER
                || data.getRole(attackerId) != PlayerRole.RUNNER) {
            return;
        }
        RECENT_RUNNER_ATTACKS.put(victim.m_20148_(), new RecentRunnerAttack(attackerId, getNow(victim.f_8924_)));
    }

    /**
     * The runner and hunter checks run separately, since a player has only one role. The
     * recent-attack record for the dead player is cleared in every case, so a later death cannot
     * reuse an old hit.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer deadPlayer)) {
            return;
        }
        TosochuSavedData data = TosochuSavedData.get(deadPlayer.f_8924_);
        if (data.isGameRunning()
                && data.getRole(deadPlayer.m_20148_()) == PlayerRole.RUNNER
                && wasKilledByHunter(event.getSource().m_7639_(), data)) {
            // Lives never drop below zero: with one life left the runner goes to 0, and at 0 they
            // stay at 0.
            int nextLives = Math.max(0, data.getRunnerLives(deadPlayer.m_20148_()) - 1);
            data.setRunnerLives(deadPlayer.m_20148_(), nextLives);
            deadPlayer.m_213846_(Component.m_237113_("逃走者の残りライフ: " + nextLives));
        }
        if (data.isGameRunning()
                && data.getRole(deadPlayer.m_20148_()) == PlayerRole.HUNTER
                && wasHunterKilledByRunner(deadPlayer, event.getSource().m_7639_(), data)
                && data.isHunterDeathPowerEnabled()) {
            // incrementHunterDeaths returns the new death count, which becomes the gear tier. A
            // second runner-caused death gives tier 2.
            int tier = data.incrementHunterDeaths(deadPlayer.m_20148_());
            PENDING_DEATH_POWER.put(deadPlayer.m_20148_(), tier);
            deadPlayer.m_213846_(Component.m_237110_("message.tosochu.death_power.level", tier));
        }
        RECENT_RUNNER_ATTACKS.remove(deadPlayer.m_20148_());
    }

    /**
     * Removes every drop tagged tosochu_death_gear from any player's death, so death gear never
     * lands on the ground for others to pick up. Untagged items drop as usual.
     */
    @SubscribeEvent
    public static void onPlayerDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer)) {
            return;
        }
        event.getDrops().removeIf(itemEntity -> {
            ItemStack stack = itemEntity.m_32055_();
            return stack.m_41783_() != null && stack.m_41783_().m_128471_("tosochu_death_gear");
        });
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase runs, so the work happens once per tick. The ServerPlayer pattern
        // limits it to the server side.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        rememberPosition(player);
        TosochuSavedData data = TosochuSavedData.get(player.f_8924_);
        // The name is saved on every tick so joinPlayerNames and other stored-name readers keep up
        // with renames, including for players who later go offline.
        data.setPlayerName(player.m_20148_(), player.m_7755_().getString());

        syncHunterState(player, data);
        applyHunterBoatSpeed(player, data);
        // Both gates use the player's tick counter. At count 80, for example, the runner check (80
        // % 40) and the hunter refresh (80 % 10) both run; at 85 neither does.
        if (player.f_19797_ % SUMMARY_INTERVAL == 0) {
            syncRunnerStatus(player, data, false);
        }

        if (player.f_19797_ % ACTION_BAR_INTERVAL != 0) {
            return;
        }

        // The compass and action bar refresh happens only for hunters while the game is running.
        // Other players only get the syncs above.
        if (!data.isGameRunning() || data.getRole(player.m_20148_()) != PlayerRole.HUNTER) {
            return;
        }

        updateHunterCompass(player, data);
        sendHunterActionBar(player, data);
    }

    /**
     * Unlike the role command, both players are told by chat, and the data is looked up through
     * the sender's server.
     */
    public static void assignRole(ServerPlayer sender, ServerPlayer target, PlayerRole role) {
        TosochuSavedData data = TosochuSavedData.get(sender.f_8924_);
        setRoleInternal(data, target, role);
        syncHunterState(target, data);
        syncRunnerStatus(target, data, true);
        sender.m_5661_(Component.m_237113_(target.m_7755_().getString() + " -> " + roleName(role)), false);
        target.m_5661_(Component.m_237113_("あなたの役職: " + roleName(role)), false);
    }

    public static void toggleNightVision(ServerPlayer sender) {
        TosochuSavedData data = TosochuSavedData.get(sender.f_8924_);
        // The flag is flipped and stored before every online player is re-synced, so the effect is
        // added or removed at once and not only on the next sync.
        setNightVisionEnabled(sender.f_8924_, data, !data.isNightVisionEnabled());
        sender.m_5661_(Component.m_237113_("暗視: " + onOff(data.isNightVisionEnabled())), false);
    }

    public static void adjustHunterSpeed(ServerPlayer sender, double delta) {
        TosochuSavedData data = TosochuSavedData.get(sender.f_8924_);
        // The delta is added, then rounded to one decimal with a floor of 0.1. For example, 1.0 +
        // 0.1 gives 1.1, while 0.1 - 0.1 gives 0.0, which is clamped back to 0.1.
        double next = clampHunterSpeed(data.getHunterSpeedMultiplier() + delta);
        data.setHunterSpeedMultiplier(next);
        syncAllHunterStates(sender.f_8924_, data);
        sender.m_5661_(Component.m_237113_("ハンター速度: " + formatOneDecimal(next)), false);
    }

    public static void adjustRunnerLives(ServerPlayer sender, int delta) {
        TosochuSavedData data = TosochuSavedData.get(sender.f_8924_);
        // The new default is at least 1, and applyRunnerLives also resets every runner's current
        // lives to it. With a default of 3 and a delta of -1, each runner gets 2, whatever they
        // had before.
        int next = Math.max(1, data.getDefaultRunnerLives() + delta);
        applyRunnerLives(sender.f_8924_, data, next);
        sender.m_5661_(Component.m_237113_("逃走者の初期ライフ: " + next), false);
    }

    /**
     * Moves the hunter to the next online runner in name order, wrapping round, and updates the
     * compass right away.
     */
    public static void cycleHunterTarget(ServerPlayer hunter) {
        TosochuSavedData data = TosochuSavedData.get(hunter.f_8924_);
        if (!isActiveHunter(hunter, data)) {
            hunter.m_5661_(Component.m_237113_("イベント中のハンターのみ使用できます"), false);
            return;
        }

        List<ServerPlayer> runners = getOnlineRunners(hunter.f_8924_, data);
        if (runners.isEmpty()) {
            data.setSelectedTarget(hunter.m_20148_(), null);
            hunter.m_5661_(Component.m_237113_("対象の逃走者がいません"), false);
            return;
        }

        UUID currentTarget = data.getSelectedTarget(hunter.m_20148_());
        // Stays -1 when the stored target is offline, no longer a runner or not set. The next pick
        // is then index 0, the first runner by name.
        int currentIndex = -1;
        for (int i = 0; i < runners.size(); i++) {
            if (Objects.equals(runners.get(i).m_20148_(), currentTarget)) {
                currentIndex = i;
                break;
            }
        }

        // The modulo wraps the last runner back to the first. With runners [A, B, C] and C
        // selected, index (2 + 1) % 3 = 0 gives A.
        ServerPlayer nextTarget = runners.get((currentIndex + 1) % runners.size());
        data.setSelectedTarget(hunter.m_20148_(), nextTarget.m_20148_());
        hunter.m_5661_(Component.m_237113_("ターゲット: " + nextTarget.m_7755_().getString()), false);
        updateHunterCompass(hunter, data);
    }

    /**
     * Outside the tracking window this shows the same countdown as the action bar, and no target
     * is revealed. Inside the window it picks a target automatically if needed and prints the
     * tracking line to chat.
     */
    public static void describeCurrentTarget(ServerPlayer hunter) {
        if (!trackingVisible(hunter.f_8924_)) {
            sendHunterActionBar(hunter, TosochuSavedData.get(hunter.f_8924_));
            return;
        }
        TosochuSavedData data = TosochuSavedData.get(hunter.f_8924_);
        TargetSnapshot snapshot = resolveTargetSnapshot(hunter, data, true);
        if (snapshot == null) {
            hunter.m_5661_(Component.m_237113_("ターゲットが選択されていません"), false);
            return;
        }
        hunter.m_5661_(buildTrackingComponent(snapshot), false);
    }

    /**
     * Sends an active hunter to a random safe spot 64 to 500 blocks from their target. The
     * cooldown starts only after the teleport succeeds, so failed attempts cost nothing.
     */
    public static void useTeleporter(ServerPlayer hunter) {
        TosochuSavedData data = TosochuSavedData.get(hunter.f_8924_);
        if (!isActiveHunter(hunter, data)) {
            hunter.m_5661_(Component.m_237113_("イベント中のハンターのみ使用できます"), false);
            return;
        }

        long now = getNow(hunter.f_8924_);
        long cooldownUntil = TELEPORT_COOLDOWNS.getOrDefault(hunter.m_20148_(), 0L);
        if (cooldownUntil > now) {
            // Rounds up the remaining cooldown to whole seconds: 30 ticks left is 1.5, which shows
            // as 2.
            long seconds = Mth.m_14165_((cooldownUntil - now) / 20.0D);
            hunter.m_5661_(Component.m_237113_("テレポーターの残り時間: " + seconds + "秒"), false);
            return;
        }

        ServerPlayer target = getOrSelectTarget(hunter, data);
        if (target == null) {
            hunter.m_5661_(Component.m_237113_("対象の逃走者がいません"), false);
            return;
        }

        // The search happens in the target's own dimension, so the hunter may change dimension
        // when teleported.
        Optional<PendingTeleport> destination = findTeleportAround(target, 64, 500);
        if (destination.isEmpty()) {
            hunter.m_5661_(Component.m_237113_("安全なテレポート先が見つかりません"), false);
            return;
        }

        PendingTeleport pending = destination.get();
        ServerLevel world = hunter.f_8924_.m_129880_(pending.dimensionKey.levelKey());
        if (world == null) {
            hunter.m_5661_(Component.m_237113_("移動先のディメンションを開けません"), false);
            return;
        }

        // Adding 0.5 to x and z puts the hunter in the middle of the block, and the hunter keeps
        // their facing direction.
        hunter.m_8999_(world,
                pending.position.m_123341_() + 0.5D,
                pending.position.m_123342_(),
                pending.position.m_123343_() + 0.5D,
                hunter.m_146908_(),
                hunter.m_146909_());
        TELEPORT_COOLDOWNS.put(hunter.m_20148_(), now + TELEPORTER_COOLDOWN_TICKS);
        hunter.m_5661_(Component.m_237113_(target.m_7755_().getString() + "の近くへテレポートしました"), false);
    }

    /**
     * Prints the stored settings and the role lists as separate chat lines. The role lists use
     * stored names, so players who are offline are included.
     */
    public static void sendEventSummary(ServerPlayer player) {
        TosochuSavedData data = TosochuSavedData.get(player.f_8924_);
        player.m_213846_(Component.m_237113_("─── 逃走中イベント ───").m_130940_(ChatFormatting.GOLD));
        player.m_213846_(Component.m_237113_("状態: " + (data.isGameRunning() ? "実行中" : "停止中")));
        player.m_213846_(Component.m_237113_("ハンター速度: " + formatOneDecimal(data.getHunterSpeedMultiplier())));
        player.m_213846_(Component.m_237113_("暗視: " + onOff(data.isNightVisionEnabled())));
        player.m_213846_(Component.m_237113_("スカルク侵食: " + onOff(data.isSculkCorruptionEnabled())));
        player.m_213846_(Component.m_237110_("message.tosochu.death_power.status", onOff(data.isHunterDeathPowerEnabled())));
        player.m_213846_(Component.m_237113_("逃走者の初期ライフ: " + data.getDefaultRunnerLives()));
        player.m_213846_(Component.m_237113_("ハンター: " + joinPlayerNames(data, PlayerRole.HUNTER)));
        player.m_213846_(Component.m_237113_("逃走者: " + joinPlayerNames(data, PlayerRole.RUNNER)));
        player.m_213846_(Component.m_237113_("設定はイベントツールの本から変更できます"));
    }

    /**
     * The role line for the target. Lives are added only when the target is a runner.
     */
    public static void sendPlayerStatus(ServerPlayer viewer, ServerPlayer target) {
        TosochuSavedData data = TosochuSavedData.get(viewer.f_8924_);
        PlayerRole role = data.getRole(target.m_20148_());
        StringBuilder builder = new StringBuilder()
                .append(target.m_7755_().getString())
                .append(": ")
                .append(roleName(role));
        if (role == PlayerRole.RUNNER) {
            builder.append(" / lives ").append(data.getRunnerLives(target.m_20148_()));
        }
        viewer.m_5661_(Component.m_237113_(builder.toString()), false);
    }

    /**
     * Builds the /tosochu tree. The requires check on the root applies to every subcommand, so
     * they all need permission level 2.
     */
    private static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("tosochu")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("start").executes(context -> {
                    TosochuSavedData data = TosochuSavedData.get(context.getSource().m_81377_());
                    data.setGameRunning(true);
                    // Tracking windows count from the overworld game time at the start, so the
                    // first window lines up with the start of the event.
                    data.startTracking(ServerLifecycleHooks.getCurrentServer().m_129783_().m_46467_());
                    // The forced sync hands out hunter items and speed straight away and shows
                    // every runner their lives.
                    syncAll(context.getSource().m_81377_(), data, true);
                    context.getSource().m_288197_(() -> Component.m_237113_("逃走中イベントを開始しました"), true);
                    return 1;
                }))
                .then(Commands.m_82127_("tracking")
                        .then(Commands.m_82129_("interval", IntegerArgumentType.integer(10, 3600))
                                .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(1, 60)).executes(context -> {
                                    TosochuSavedData data = TosochuSavedData.get(context.getSource().m_81377_());
                                    data.setTracking(
                                            IntegerArgumentType.getInteger(context, "interval"),
                                            IntegerArgumentType.getInteger(context, "seconds"));
                                    context.getSource().m_288197_(() -> Component.m_237113_(
                                            "位置公開: " + data.trackingInterval() + "秒ごとに"
                                                    + data.trackingWindow() + "秒"), true);
                                    return 1;
                                }))))
                .then(Commands.m_82127_("stop").executes(context -> {
                    TosochuSavedData data = TosochuSavedData.get(context.getSource().m_81377_());
                    // Stopping keeps roles and lives. The forced sync then removes hunter items,
                    // the speed modifier and compass targets because the game is not running.
                    data.setGameRunning(false);
                    syncAll(context.getSource().m_81377_(), data, true);
                    context.getSource().m_288197_(() -> Component.m_237113_("逃走中イベントを停止しました"), true);
                    return 1;
                }))
                .then(Commands.m_82127_("adminitems").executes(context -> {
                    // Without the player argument, the items go to the player who ran the command.
                    giveAdminItems(context.getSource().m_81375_());
                    context.getSource().m_288197_(() -> Component.m_237113_("管理アイテムを支給しました"), true);
                    return 1;
                }).then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(context -> {
                    ServerPlayer player = EntityArgument.m_91474_(context, "player");
                    giveAdminItems(player);
                    context.getSource().m_288197_(() -> Component.m_237113_(player.m_7755_().getString() + "に管理アイテムを支給しました"), true);
                    return 1;
                })))
                .then(Commands.m_82127_("hunterkit")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(context -> {
                            ServerPlayer player = EntityArgument.m_91474_(context, "player");
                            // Gives the kit whatever the player's role. If the player is not an
                            // active hunter, the next syncHunterState on their tick removes the
                            // compass and teleporter again.
                            giveHunterKit(player);
                            context.getSource().m_288197_(() -> Component.m_237113_(
                                    player.m_7755_().getString() + "にハンター装備を支給しました"), true);
                            return 1;
                        })))
                .then(Commands.m_82127_("speed")
                        .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0.1D, 10.0D)).executes(context -> {
                            // Brigadier limits the value to 0.1 to 10, and the clamp rounds it to
                            // one decimal. For example, 1.25 becomes round(12.5) / 10 = 1.3.
                            double value = clampHunterSpeed(DoubleArgumentType.getDouble(context, "value"));
                            TosochuSavedData data = TosochuSavedData.get(context.getSource().m_81377_());
                            data.setHunterSpeedMultiplier(value);
                            syncAllHunterStates(context.getSource().m_81377_(), data);
                            context.getSource().m_288197_(() -> Component.m_237113_("ハンター速度を" + formatOneDecimal(value) + "に設定しました"), true);
                            return 1;
                        })))
                .then(Commands.m_82127_("lives")
                        .then(Commands.m_82129_("value", IntegerArgumentType.integer(1, 99)).executes(context -> {
                            int value = IntegerArgumentType.getInteger(context, "value");
                            TosochuSavedData data = TosochuSavedData.get(context.getSource().m_81377_());
                            applyRunnerLives(context.getSource().m_81377_(), data, value);
                            context.getSource().m_288197_(() -> Component.m_237113_("逃走者の初期ライフを" + value + "に設定しました"), true);
                            return 1;
                        })))
                .then(Commands.m_82127_("nightvision")
                        .then(Commands.m_82127_("on").executes(context -> setNightVision(context.getSource(), true)))
                        .then(Commands.m_82127_("off").executes(context -> setNightVision(context.getSource(), false))))
                .then(Commands.m_82127_("corruption")
                        .then(Commands.m_82127_("on").executes(context -> setCorruption(context.getSource(), true)))
                        .then(Commands.m_82127_("off").executes(context -> setCorruption(context.getSource(), false))))
                .then(Commands.m_82127_("role")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82127_("hunter").executes(context -> setRoleFromCommand(context.getSource(), EntityArgument.m_91474_(context, "player"), PlayerRole.HUNTER)))
                                .then(Commands.m_82127_("runner").executes(context -> setRoleFromCommand(context.getSource(), EntityArgument.m_91474_(context, "player"), PlayerRole.RUNNER)))
                                .then(Commands.m_82127_("clear").executes(context -> setRoleFromCommand(context.getSource(), EntityArgument.m_91474_(context, "player"), PlayerRole.NONE)))))
                .then(Commands.m_82127_("quickstart")
                        .then(Commands.m_82129_("hunter", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("runner", EntityArgument.m_91466_())
                                        .executes(context -> {
                                            ServerPlayer hunter = EntityArgument.m_91474_(context, "hunter");
                                            ServerPlayer runner = EntityArgument.m_91474_(context, "runner");
                                            return quickStart(context.getSource(), hunter, runner);
                                        }))))
                .then(Commands.m_82127_("reset").executes(context -> {
                    resetEventState(context.getSource().m_81377_());
                    context.getSource().m_288197_(() -> Component.m_237113_("逃走中イベントのデータをリセットしました"), true);
                    return 1;
                }))
                .then(Commands.m_82127_("deathpower")
                        .then(Commands.m_82127_("on").executes(context -> setDeathPower(context.getSource(), true)))
                        .then(Commands.m_82127_("off").executes(context -> setDeathPower(context.getSource(), false)))
                        .then(Commands.m_82127_("reset").then(Commands.m_82129_("player", EntityArgument.m_91466_()).executes(context -> {
                            ServerPlayer player = EntityArgument.m_91474_(context, "player");
                            TosochuSavedData data = TosochuSavedData.get(context.getSource().m_81377_());
                            // Only the stored death count is cleared. Gear the player already
                            // wears and any tier waiting for respawn are kept.
                            data.resetHunterDeaths(player.m_20148_());
                            context.getSource().m_288197_(() -> Component.m_237110_("message.tosochu.death_power.reset", player.m_7755_()), true);
                            return 1;
                        }))))
                .then(Commands.m_82127_("dronekit")
                        .then(Commands.m_82127_("on").executes(context -> setDroneKit(context.getSource(), true)))
                        .then(Commands.m_82127_("off").executes(context -> setDroneKit(context.getSource(), false))))
                .then(Commands.m_82127_("help").executes(context -> {
                    sendHelp(context.getSource());
                    return 1;
                }))
                .then(Commands.m_82127_("info").executes(context -> {
                    // Sends the summary to the command's own player, not as a command feedback
                    // message.
                    sendEventSummary(context.getSource().m_81375_());
                    return 1;
                })));
    }

    private static int setNightVision(CommandSourceStack source, boolean enabled) {
        TosochuSavedData data = TosochuSavedData.get(source.m_81377_());
        setNightVisionEnabled(source.m_81377_(), data, enabled);
        source.m_288197_(() -> Component.m_237113_("暗視: " + onOff(enabled)), true);
        return 1;
    }

    /**
     * The flag is stored before restartIfRunning is called, so the corruption manager sees the new
     * value.
     */
    private static int setCorruption(CommandSourceStack source, boolean enabled) {
        TosochuSavedData data = TosochuSavedData.get(source.m_81377_());
        data.setSculkCorruptionEnabled(enabled);
        SculkCorruptionManager.restartIfRunning(source.m_81377_());
        source.m_288197_(() -> Component.m_237113_("スカルク侵食: " + onOff(enabled)), true);
        return 1;
    }

    /**
     * Only the flag changes. onPlayerRespawn and onLivingDeath both check it, so turning it off
     * also discards tiers waiting for a respawn.
     */
    private static int setDeathPower(CommandSourceStack source, boolean enabled) {
        TosochuSavedData data = TosochuSavedData.get(source.m_81377_());
        data.setHunterDeathPowerEnabled(enabled);
        source.m_288197_(() -> Component.m_237115_(enabled ? "message.tosochu.death_power.on" : "message.tosochu.death_power.off"), true);
        return 1;
    }

    /**
     * Clearing the handout set before syncing means each active hunter gets the kit when it is
     * turned on. giveIfMissing does not make duplicates. Turning it off does not take drone items
     * back, because syncHunterState only removes the compass and teleporter.
     */
    private static int setDroneKit(CommandSourceStack source, boolean enabled) {
        TosochuSavedData data = TosochuSavedData.get(source.m_81377_());
        data.setDroneKitEnabled(enabled);
        DRONE_KIT_GIVEN.clear();
        syncAllHunterStates(source.m_81377_(), data);
        source.m_288197_(() -> Component.m_237115_(enabled ? "message.tosochu.drone_kit.on" : "message.tosochu.drone_kit.off"), true);
        return 1;
    }

    /**
     * Command version of assignRole. The source gets a broadcast feedback message, and the target
     * gets no separate chat message.
     */
    private static int setRoleFromCommand(CommandSourceStack source, ServerPlayer player, PlayerRole role) {
        TosochuSavedData data = TosochuSavedData.get(source.m_81377_());
        setRoleInternal(data, player, role);
        syncHunterState(player, data);
        syncRunnerStatus(player, data, true);
        source.m_288197_(() -> Component.m_237113_(player.m_7755_().getString() + " -> " + roleName(role)), true);
        return 1;
    }

    /**
     * Every online player is synced, not only runners, because syncRunnerStatus gives or removes
     * night vision for all roles.
     */
    private static void setNightVisionEnabled(MinecraftServer server, TosochuSavedData data, boolean enabled) {
        data.setNightVisionEnabled(enabled);
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            syncRunnerStatus(player, data, true);
        }
    }

    /**
     * Sets the default and overwrites the current lives of every stored runner, online or not.
     * Lives already lost are therefore restored.
     */
    private static void applyRunnerLives(MinecraftServer server, TosochuSavedData data, int lives) {
        data.setDefaultRunnerLives(lives);
        for (UUID runnerUuid : data.getPlayersWithRole(PlayerRole.RUNNER)) {
            data.setRunnerLives(runnerUuid, lives);
        }
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            syncRunnerStatus(player, data, true);
        }
    }

    /**
     * When forceRunnerStatus is false, runner messages are limited to one per summary interval.
     */
    private static void syncAll(MinecraftServer server, TosochuSavedData data, boolean forceRunnerStatus) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            syncHunterState(player, data);
            syncRunnerStatus(player, data, forceRunnerStatus);
        }
    }

    private static void syncAllHunterStates(MinecraftServer server, TosochuSavedData data) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            syncHunterState(player, data);
        }
    }

    /**
     * Becoming a runner always resets lives to the default, even for someone who was already a
     * runner. Any other role clears the stored target, so a hunter who is assigned again picks a
     * new target later.
     */
    private static void setRoleInternal(TosochuSavedData data, ServerPlayer player, PlayerRole role) {
        data.setPlayerName(player.m_20148_(), player.m_7755_().getString());
        data.setRole(player.m_20148_(), role);
        if (role == PlayerRole.RUNNER) {
            data.setRunnerLives(player.m_20148_(), data.getDefaultRunnerLives());
        } else {
            data.setSelectedTarget(player.m_20148_(), null);
        }
    }

    /**
     * Each item is given at most once, and duplicates are trimmed, so running the command again is
     * harmless.
     */
    private static void giveAdminItems(ServerPlayer player) {
        giveIfMissing(player, ModItems.HUNTER_MARKER.get());
        giveIfMissing(player, ModItems.RUNNER_MARKER.get());
        giveIfMissing(player, ModItems.EVENT_TOOL.get());
    }

    private static void giveHunterKit(ServerPlayer player) {
        giveIfMissing(player, ModItems.TRACKER_COMPASS.get());
        giveIfMissing(player, ModItems.TELEPORTER.get());
        TosochuSavedData data = TosochuSavedData.get(player.f_8924_);
        if (data.isDroneKitEnabled()) {
            giveIfMissing(player, ModItems.HUNTER_DRONE_BODY.get());
            giveIfMissing(player, ModItems.HUNTER_DRONE_CONTROLLER.get());
            // Marked as given so that syncHunterState does not hand out the drone items again
            // during the same stint.
            DRONE_KIT_GIVEN.add(player.m_20148_());
        }
    }

    private static int quickStart(CommandSourceStack source, ServerPlayer hunter, ServerPlayer runner) {
        TosochuSavedData data = TosochuSavedData.get(source.m_81377_());
        // The game is turned off, roles are set, then the game is turned back on. Because the flag
        // is on before syncAll, the sync treats both players as active and gives the hunter items
        // and speed.
        data.setGameRunning(false);
        setRoleInternal(data, hunter, PlayerRole.HUNTER);
        setRoleInternal(data, runner, PlayerRole.RUNNER);
        data.setGameRunning(true);
        syncAll(source.m_81377_(), data, true);
        // The admin items and the kit come after the sync. giveIfMissing finds the compass and
        // teleporter the sync already gave and only trims copies.
        giveAdminItems(hunter);
        giveHunterKit(hunter);
        source.m_288197_(() -> Component.m_237113_("クイックスタート準備完了: "
                + hunter.m_7755_().getString() + " = ハンター、"
                + runner.m_7755_().getString() + " = 逃走者"), true);
        return 1;
    }

    private static void resetEventState(MinecraftServer server) {
        TosochuSavedData data = TosochuSavedData.get(server);
        // After the saved data is reset, the transient maps are cleared, and a forced sync brings
        // every online player in line with the empty state.
        data.resetAll();
        LAST_KNOWN_POSITIONS.clear();
        TELEPORT_COOLDOWNS.clear();
        LAST_RUNNER_STATUS.clear();
        PENDING_DEATH_POWER.clear();
        RECENT_RUNNER_ATTACKS.clear();
        syncAll(server, data, true);
    }

    private static void sendHelp(CommandSourceStack source) {
        source.m_288197_(() -> Component.m_237113_("/tosochu start | stop | info | help"), false);
        source.m_288197_(() -> Component.m_237113_("/tosochu adminitems [player]"), false);
        source.m_288197_(() -> Component.m_237113_("/tosochu role <player> hunter|runner|clear"), false);
        source.m_288197_(() -> Component.m_237113_("/tosochu speed <value> / lives <value> / nightvision on|off"), false);
        source.m_288197_(() -> Component.m_237113_("/tosochu corruption on|off"), false);
        source.m_288197_(() -> Component.m_237113_("/tosochu hunterkit <player> / quickstart <hunter> <runner> / reset"), false);
        source.m_288197_(() -> Component.m_237113_("/tosochu bot spawn [count] | clear / deathpower on|off|reset"), false);
    }

    /**
     * Runs on every tick for every player, so it must be cheap and stay the same when repeated.
     * Active hunters get their compass and teleporter every time, which also trims duplicates.
     * Everyone else loses those items and any compass target.
     */
    private static void syncHunterState(ServerPlayer player, TosochuSavedData data) {
        applyHunterSpeed(player, data);
        if (data.isGameRunning() && data.getRole(player.m_20148_()) == PlayerRole.HUNTER) {
            giveIfMissing(player, ModItems.TRACKER_COMPASS.get());
            giveIfMissing(player, ModItems.TELEPORTER.get());
            // add returns false when the player is already in the set, so the drone items are
            // handed out once per stint and not again after being used up.
            if (data.isDroneKitEnabled() && DRONE_KIT_GIVEN.add(player.m_20148_())) {
                giveIfMissing(player, ModItems.HUNTER_DRONE_BODY.get());
                giveIfMissing(player, ModItems.HUNTER_DRONE_CONTROLLER.get());
            }
        } else {
            DRONE_KIT_GIVEN.remove(player.m_20148_());
            removeAll(player, ModItems.TRACKER_COMPASS.get());
            removeAll(player, ModItems.TELEPORTER.get());
            clearCompassTargets(player);
        }
    }

    /**
     * Night vision follows the global flag for every player, whatever their role. The lives
     * message is only for runners in a running game. forceMessage skips the time limit.
     */
    private static void syncRunnerStatus(ServerPlayer player, TosochuSavedData data, boolean forceMessage) {
        if (data.isNightVisionEnabled()) {
            MobEffectInstance current = player.m_21124_(MobEffects.f_19611_);
            // Topped up only when missing or under 300 ticks left. It is then reset to 1200 ticks
            // at amplifier 0, ambient, with no particles and the icon shown, so the effect never
            // runs out between refreshes.
            if (current == null || current.m_19557_() < 300) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 1200, 0, true, false, true));
            }
        } else {
            player.m_21195_(MobEffects.f_19611_);
        }

        if (!data.isGameRunning() || data.getRole(player.m_20148_()) != PlayerRole.RUNNER) {
            LAST_RUNNER_STATUS.remove(player.m_20148_());
            return;
        }

        long now = getNow(player.f_8924_);
        long lastShown = LAST_RUNNER_STATUS.getOrDefault(player.m_20148_(), Long.MIN_VALUE);
        // Compares overworld game time with the last message time, so a runner gets at most one
        // unforced message every 40 ticks. A forced message always goes out and restarts the gap.
        if (forceMessage || now - lastShown >= SUMMARY_INTERVAL) {
            player.m_5661_(Component.m_237113_("ライフ: " + data.getRunnerLives(player.m_20148_())), true);
            LAST_RUNNER_STATUS.put(player.m_20148_(), now);
        }
    }

    /**
     * Hunters in a running game get a MULTIPLY_TOTAL modifier of multiplier - 1, so the final
     * speed is scaled by the multiplier. For example, 1.5 gives 0.5 (one and a half times speed),
     * and 0.5 gives -0.5 (half speed).
     */
    private static void applyHunterSpeed(ServerPlayer player, TosochuSavedData data) {
        AttributeInstance movementSpeed = player.m_21051_(Attributes.f_22279_);
        if (movementSpeed == null) {
            return;
        }

        boolean active = data.isGameRunning() && data.getRole(player.m_20148_()) == PlayerRole.HUNTER;
        double expected = active ? data.getHunterSpeedMultiplier() - 1.0D : 0.0D;
        AttributeModifier existing = movementSpeed.m_22111_(HUNTER_SPEED_MODIFIER_ID);
        // The old modifier is removed if the player is no longer active, or if its amount differs
        // from the target by more than 1e-4, so a changed speed setting replaces it.
        if (existing != null && (!active || Math.abs(existing.m_22218_() - expected) > 1.0E-4D)) {
            movementSpeed.m_22130_(existing);
            existing = null;
        }

        // A multiplier of 1.0 gives an amount of 0, so no modifier is added. A modifier with the
        // right amount is kept as it is.
        if (!active || existing != null || Math.abs(expected) <= 1.0E-4D) {
            return;
        }

        movementSpeed.m_22118_(new AttributeModifier(
                HUNTER_SPEED_MODIFIER_ID,
                "tosochu_hunter_speed",
                expected,
                AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    /**
     * Writes the snapshot position and dimension into the lodestone position, dimension and
     * tracked tags of every tracker compass the hunter holds. This includes the stack on the
     * cursor and the armor and off-hand slots. Outside the tracking window, or with no target, the
     * tags are cleared.
     */
    private static void updateHunterCompass(ServerPlayer hunter, TosochuSavedData data) {
        if (!trackingVisible(hunter.f_8924_)) {
            clearCompassTargets(hunter);
            return;
        }
        TargetSnapshot snapshot = resolveTargetSnapshot(hunter, data, true);
        if (snapshot == null) {
            clearCompassTargets(hunter);
            return;
        }

        for (ItemStack stack : getAllPlayerItems(hunter)) {
            if (stack.m_41720_() != ModItems.TRACKER_COMPASS.get()) {
                continue;
            }
            CompoundTag tag = stack.m_41784_();
            tag.m_128365_("LodestonePos", NbtUtils.m_129224_(snapshot.displayPos));
            tag.m_128359_("LodestoneDimension", snapshot.dimensionKey.location());
            // The tracked flag is set false, so the position stands alone and no real lodestone
            // block needs to be there.
            tag.m_128379_("LodestoneTracked", false);
        }
    }

    /**
     * Removes only the three lodestone keys. If nothing else is left in the tag, the tag is
     * removed completely, so the stack is untagged again.
     */
    private static void clearCompassTargets(ServerPlayer player) {
        for (ItemStack stack : getAllPlayerItems(player)) {
            if (stack.m_41720_() != ModItems.TRACKER_COMPASS.get()) {
                continue;
            }
            CompoundTag tag = stack.m_41783_();
            if (tag == null) {
                continue;
            }
            tag.m_128473_("LodestonePos");
            tag.m_128473_("LodestoneDimension");
            tag.m_128473_("LodestoneTracked");
            if (tag.m_128456_()) {
                stack.m_41751_(null);
            }
        }
    }

    /**
     * Passes the ticks since the tracking epoch to EventBalance, using overworld game time,
     * together with the interval and window turned from seconds into ticks (× 20).
     */
    public static boolean trackingVisible(MinecraftServer server) {
        TosochuSavedData data = TosochuSavedData.get(server);
        return EventBalance.trackingVisible(
                server.m_129783_().m_46467_() - data.trackingEpoch(),
                data.trackingInterval() * 20,
                data.trackingWindow() * 20);
    }

    private static void sendHunterActionBar(ServerPlayer hunter, TosochuSavedData data) {
        if (!trackingVisible(hunter.f_8924_)) {
            // Ticks until the next window: the interval minus the time elapsed modulo the
            // interval, rounded up to seconds. With a 60-second interval (1200 ticks) and 1250
            // elapsed ticks, the remainder is 50, so 1150 ticks, and (1150 + 19) / 20 = 58
            // seconds. floorMod keeps the remainder non-negative if game time is earlier than the
            // epoch.
            long interval = data.trackingInterval() * 20L;
            long gameTime = hunter.f_8924_.m_129783_().m_46467_();
            long untilNext = interval - Math.floorMod(gameTime - data.trackingEpoch(), interval);
            long seconds = (untilNext + 19) / 20;
            hunter.m_5661_(Component.m_237110_(
                    "message.tosochu.tracking.wait", seconds), true);
            return;
        }

        TargetSnapshot snapshot = resolveTargetSnapshot(hunter, data, true);
        if (snapshot == null) {
            hunter.m_5661_(Component.m_237113_("逃走者ターゲットなし").m_130940_(ChatFormatting.GRAY), true);
            return;
        }
        hunter.m_5661_(buildTrackingComponent(snapshot), true);
    }

    /**
     * Gold text for a live position and grey for a last-known one. The grey version gets a
     * dark-grey suffix so hunters can tell them apart.
     */
    private static MutableComponent buildTrackingComponent(TargetSnapshot snapshot) {
        ChatFormatting color = snapshot.live ? ChatFormatting.GOLD : ChatFormatting.GRAY;
        MutableComponent component = Component.m_237113_(snapshot.targetName + " " + snapshot.arrow + " " + snapshot.distance + "m ")
                .m_130940_(color);
        component.m_7220_(Component.m_237113_("X:" + snapshot.displayPos.m_123341_() + " Y:" + snapshot.displayPos.m_123342_() + " Z:" + snapshot.displayPos.m_123343_()).m_130940_(color));
        if (!snapshot.live) {
            component.m_7220_(Component.m_237113_(" (最終確認地点)").m_130940_(ChatFormatting.DARK_GRAY));
        }
        return component;
    }

    /**
     * In the same dimension, the target's current position is used and marked live. Otherwise the
     * last position recorded for the target in the hunter's dimension is used; if there is none,
     * the target's current coordinates from their own dimension are used. The compass dimension is
     * then set to the hunter's own.
     */
    private static TargetSnapshot resolveTargetSnapshot(ServerPlayer hunter, TosochuSavedData data, boolean autoSelect) {
        UUID selected = data.getSelectedTarget(hunter.m_20148_());
        ServerPlayer target = autoSelect
                ? getOrSelectTarget(hunter, data)
                : selected == null ? null : hunter.f_8924_.m_6846_().m_11259_(selected);
        if (target == null) {
            return null;
        }

        ResourceKeyWrapper hunterDimension = ResourceKeyWrapper.of(hunter.m_284548_());
        ResourceKeyWrapper targetDimension = ResourceKeyWrapper.of(target.m_284548_());
        BlockPos displayPos;
        boolean live;
        ResourceKeyWrapper compassDimension;
        if (hunterDimension.equals(targetDimension)) {
            displayPos = target.m_20183_();
            live = true;
            compassDimension = targetDimension;
        } else {
            BlockPos lastKnown = LAST_KNOWN_POSITIONS.getOrDefault(target.m_20148_(), Map.of()).get(hunterDimension);
            displayPos = lastKnown != null ? lastKnown : target.m_20183_();
            live = false;
            compassDimension = hunterDimension;
        }
        // Whole blocks, rounded down, from the hunter to the centre of the shown block, using the
        // square root of the squared distance.
        int distance = Mth.m_14107_(Math.sqrt(hunter.m_20275_(
                displayPos.m_123341_() + 0.5D,
                displayPos.m_123342_() + 0.5D,
                displayPos.m_123343_() + 0.5D)));
        String arrow = getDirectionArrow(hunter, displayPos);
        return new TargetSnapshot(target.m_7755_().getString(), displayPos, distance, arrow, live, compassDimension);
    }

    /**
     * Bearing from the hunter to the block centre, turned into an arrow. With yaw 0 facing +Z,
     * atan2(-dx, dz) is the yaw that looks at the target. For example, a target due +X with the
     * hunter at yaw 0 gives -90, which rounds to -2 and floorMod(-2, 8) = 6, the left arrow.
     */
    private static String getDirectionArrow(ServerPlayer hunter, BlockPos targetPos) {
        double dx = targetPos.m_123341_() + 0.5D - hunter.m_20185_();
        double dz = targetPos.m_123343_() + 0.5D - hunter.m_20189_();
        float targetYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float diff = Mth.m_14177_(targetYaw - hunter.m_146908_());
        int index = Math.floorMod(Math.round(diff / 45.0F), DIRECTION_ARROWS.length);
        return DIRECTION_ARROWS[index];
    }

    /**
     * Keeps the stored target while they are online and still a runner. Otherwise it stores and
     * returns the first online runner by name, or clears the selection and returns null when there
     * is none.
     */
    private static ServerPlayer getOrSelectTarget(ServerPlayer hunter, TosochuSavedData data) {
        UUID currentTargetId = data.getSelectedTarget(hunter.m_20148_());
        ServerPlayer currentTarget = currentTargetId == null ? null
                : hunter.f_8924_.m_6846_().m_11259_(currentTargetId);

        if (currentTarget != null && data.getRole(currentTarget.m_20148_()) == PlayerRole.RUNNER) {
            return currentTarget;
        }

        List<ServerPlayer> runners = getOnlineRunners(hunter.f_8924_, data);
        if (runners.isEmpty()) {
            data.setSelectedTarget(hunter.m_20148_(), null);
            return null;
        }

        ServerPlayer first = runners.get(0);
        data.setSelectedTarget(hunter.m_20148_(), first.m_20148_());
        return first;
    }

    /**
     * Sorted by display name, ignoring case, so cycling and the default pick stay in a stable
     * order between calls.
     */
    private static List<ServerPlayer> getOnlineRunners(MinecraftServer server, TosochuSavedData data) {
        return server.m_6846_().m_11314_().stream()
                .filter(player -> data.getRole(player.m_20148_()) == PlayerRole.RUNNER)
                .sorted(Comparator.comparing(player -> player.m_7755_().getString(), String.CASE_INSENSITIVE_ORDER))
                .collect(Collectors.toList());
    }

    /**
     * Keeps one entry per dimension for each player, so leaving a dimension keeps the last spot
     * there for cross-dimension tracking.
     */
    private static void rememberPosition(ServerPlayer player) {
        LAST_KNOWN_POSITIONS
                .computeIfAbsent(player.m_20148_(), ignored -> new HashMap<>())
                .put(ResourceKeyWrapper.of(player.m_284548_()), player.m_20183_());
    }

    /**
     * A hunter kill is any of: a player with the hunter role, a hunter-role clone, or any entity
     * whose persistent data has the tosochu_oni_bot flag. A null attacker fails all three.
     */
    private static boolean wasKilledByHunter(Entity attacker, TosochuSavedData data) {
        return attacker instanceof ServerPlayer player && data.getRole(player.m_20148_()) == PlayerRole.HUNTER
                || attacker instanceof PlayerCloneEntity clone && clone.role() == PlayerRole.HUNTER
                || attacker != null && attacker.getPersistentData().m_128471_("tosochu_oni_bot");
    }

    /**
     * Public way to take one life for causes that are not deaths to a hunter. It does nothing
     * outside a running game or for non-runners, and lives are floored at 0.
     */
    public static void consumeRunnerLife(ServerPlayer player, String cause) {
        TosochuSavedData data = TosochuSavedData.get(player.f_8924_);
        if (!data.isGameRunning() || data.getRole(player.m_20148_()) != PlayerRole.RUNNER) {
            return;
        }
        int lives = Math.max(0, data.getRunnerLives(player.m_20148_()) - 1);
        data.setRunnerLives(player.m_20148_(), lives);
        player.m_213846_(Component.m_237113_(cause + "に倒されたため、残りライフ: " + lives));
    }

    private static boolean wasHunterKilledByRunner(ServerPlayer hunter, Entity attacker, TosochuSavedData data) {
        // A runner clone counts unless the hunter owns it, and a runner player counts unless it is
        // the hunter.
        if (attacker instanceof PlayerCloneEntity clone
                && clone.role() == PlayerRole.RUNNER && !hunter.m_20148_().equals(clone.ownerId())) {
            return true;
        }
        if (attacker instanceof ServerPlayer player
                && player != hunter && data.getRole(player.m_20148_()) == PlayerRole.RUNNER) {
            return true;
        }

        // A fallback for deaths with no runner as the killer: a runner hit within 600 ticks (30
        // seconds) counts, if that player is still a runner. For example, a hit at time 1000
        // counts for a death at 1550 but not at 1700.
        RecentRunnerAttack recent = RECENT_RUNNER_ATTACKS.get(hunter.m_20148_());
        return recent != null
                && getNow(hunter.f_8924_) - recent.gameTime() <= 600L
                && data.getRole(recent.runnerId()) == PlayerRole.RUNNER;
    }

    /**
     * Equips a full gear set for the tier, which is capped at 4. Tiers 3 and 4 use the diamond
     * item set. Earlier death gear is cleared first, so tiers replace each other and do not stack.
     */
    private static void applyHunterDeathGear(ServerPlayer player, int tier) {
        if (tier <= 0) {
            return;
        }
        int level = Math.min(4, tier);
        boolean diamond = level >= 3;
        removeTaggedDeathGear(player);
        ItemStack helmet = deathGear(diamond ? Items.f_42472_ : Items.f_42468_, level, false);
        ItemStack chest = deathGear(diamond ? Items.f_42473_ : Items.f_42469_, level, false);
        ItemStack legs = deathGear(diamond ? Items.f_42474_ : Items.f_42470_, level, false);
        ItemStack boots = deathGear(diamond ? Items.f_42475_ : Items.f_42471_, level, false);
        ItemStack sword = deathGear(diamond ? Items.f_42388_ : Items.f_42383_, level, true);
        ItemStack currentHead = player.m_6844_(EquipmentSlot.HEAD);
        // An EnergyDisplayHelmetItem in the head slot is kept and only gets the helmet
        // enchantments, so that item is never swapped out.
        if (currentHead.m_41720_() instanceof EnergyDisplayHelmetItem) {
            applyHelmetDeathEnchantments(currentHead, level);
        } else {
            replaceDeathGear(player, EquipmentSlot.HEAD, helmet);
        }
        replaceDeathGear(player, EquipmentSlot.CHEST, chest);
        replaceDeathGear(player, EquipmentSlot.LEGS, legs);
        replaceDeathGear(player, EquipmentSlot.FEET, boots);
        replaceDeathGear(player, EquipmentSlot.MAINHAND, sword);
        player.m_5661_(Component.m_237110_("message.tosochu.death_power.applied", level), false);
    }

    /**
     * Builds one tagged, renamed piece. The weapon gets its enchantment at min(3, tier). Armor
     * gets min(2, tier - 1) from tier 2 on, so tiers 2, 3 and 4 give 1, 2 and 2. Tier 4 adds a
     * third enchantment at level 1 to every piece.
     */
    private static ItemStack deathGear(Item item, int tier, boolean weapon) {
        ItemStack stack = new ItemStack(item);
        // The tosochu_death_gear tag is what the drop filter, removeTaggedDeathGear and
        // replaceDeathGear use to recognise these items.
        stack.m_41784_().m_128379_("tosochu_death_gear", true);
        stack.m_41714_(Component.m_237115_(weapon ? "item.tosochu.death_sword" : "item.tosochu.death_armor"));
        if (weapon) {
            stack.m_41663_(Enchantments.f_44977_, Math.min(3, tier));
        } else if (tier >= 2) {
            stack.m_41663_(Enchantments.f_44965_, Math.min(2, tier - 1));
        }
        if (tier >= 4) {
            stack.m_41663_(Enchantments.f_44986_, 1);
        }
        return stack;
    }

    private static void replaceDeathGear(ServerPlayer player, EquipmentSlot slot, ItemStack replacement) {
        ItemStack current = player.m_6844_(slot);
        // A normal item in the slot is copied into the inventory, or dropped if the inventory is
        // full, before being overwritten, so the player keeps it. Old death gear is simply
        // overwritten.
        if (!current.m_41619_() && (current.m_41783_() == null || !current.m_41783_().m_128471_("tosochu_death_gear"))) {
            ItemStack saved = current.m_41777_();
            if (!player.m_150109_().m_36054_(saved)) {
                player.m_36176_(saved, false);
            }
        }
        player.m_8061_(slot, replacement);
    }

    /**
     * Goes through every container slot of the inventory and empties any stack carrying the
     * death-gear tag, wherever it was moved.
     */
    private static void removeTaggedDeathGear(ServerPlayer player) {
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (stack.m_41783_() != null && stack.m_41783_().m_128471_("tosochu_death_gear")) {
                player.m_150109_().m_6836_(slot, ItemStack.f_41583_);
            }
        }
    }

    /**
     * Only raises enchantment levels and never lowers an existing higher level. Protection follows
     * the armor rule (tiers 2, 3 and 4 give 1, 2 and 2), and the tier-4 enchantment is added only
     * if it is missing.
     */
    private static void applyHelmetDeathEnchantments(ItemStack helmet, int tier) {
        int protection = tier >= 2 ? Math.min(2, tier - 1) : 0;
        if (protection > EnchantmentHelper.m_44843_(Enchantments.f_44965_, helmet)) {
            helmet.m_41663_(Enchantments.f_44965_, protection);
        }
        if (tier >= 4 && EnchantmentHelper.m_44843_(Enchantments.f_44986_, helmet) < 1) {
            helmet.m_41663_(Enchantments.f_44986_, 1);
        }
    }

    /**
     * Sends the packet once every 20 ticks of the player's counter. The flag is true for the
     * stored hunter role, whether or not a game is running.
     */
    private static void applyHunterBoatSpeed(ServerPlayer player, TosochuSavedData data) {
        if (player.f_19797_ % 20 != 0) {
            return;
        }
        ModNetwork.sendTo(player, new BoatSpeedPacket(
                data.getRole(player.m_20148_()) == PlayerRole.HUNTER));
    }

    private static Optional<PendingTeleport> findTeleportAround(ServerPlayer target, int minRadius, int maxRadius) {
        return findTeleportAround(target, minRadius, maxRadius, List.of());
    }

    /**
     * Tries up to 96 random points around the target: a uniform angle and a whole-number radius in
     * the given range, rounded down to block coordinates. Points within 600 blocks horizontally of
     * an avoided player in the same level are skipped. The first point with a safe height is
     * returned.
     */
    private static Optional<PendingTeleport> findTeleportAround(ServerPlayer target,
                                                                int minRadius,
                                                                int maxRadius,
                                                                List<ServerPlayer> avoid) {
        ServerLevel world = target.m_284548_();
        BlockPos center = target.m_20183_();
        for (int attempt = 0; attempt < 96; attempt++) {
            double angle = world.f_46441_.m_188500_() * Math.PI * 2.0D;
            int radius = Mth.m_216271_(world.f_46441_, minRadius, maxRadius);
            int x = center.m_123341_() + Mth.m_14107_(Math.cos(angle) * radius);
            int z = center.m_123343_() + Mth.m_14107_(Math.sin(angle) * radius);
            if (avoid.stream().filter(other -> other.m_9236_() == world).anyMatch(other -> {
                double dx = other.m_20185_() - (x + 0.5D);
                double dz = other.m_20189_() - (z + 0.5D);
                return dx * dx + dz * dz < 600.0D * 600.0D;
            })) {
                continue;
            }
            // Search outward from the target's Y level.
            BlockPos safe = findSafeY(world, x, center.m_123342_(), z);
            if (safe != null) {
                return Optional.of(new PendingTeleport(
                        ResourceKeyWrapper.of(world),
                        safe));
            }
        }
        return Optional.empty();
    }

    /**
     * Searches at most 48 blocks from the preferred height, kept within the world limits, trying
     * the nearest heights first. From 70 it tries 70, 71, 69, 72, 68 and so on. If nothing is
     * found, it falls back to the heightmap surface that ignores leaves.
     */
    private static BlockPos findSafeY(ServerLevel world, int x, int preferredY, int z) {
        int maxY = Math.min(world.m_151558_() - 2, preferredY + 48);
        int minY = Math.max(world.m_141937_() + 1, preferredY - 48);
        for (int offset = 0; offset <= 48; offset++) {
            int up = preferredY + offset;
            if (up <= maxY) {
                BlockPos upPos = new BlockPos(x, up, z);
                if (isSafeSpawn(world, upPos)) {
                    return upPos;
                }
            }
            if (offset > 0) {
                int down = preferredY - offset;
                if (down >= minY) {
                    BlockPos downPos = new BlockPos(x, down, z);
                    if (isSafeSpawn(world, downPos)) {
                        return downPos;
                    }
                }
            }
        }
        BlockPos heightPos = new BlockPos(x,
                world.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z),
                z);
        return isSafeSpawn(world, heightPos) ? heightPos : null;
    }

    /**
     * The spot needs two free blocks for feet and head and a block below that passes the floor
     * check. It must also lie inside the build range, and the floor cannot be any of the five
     * excluded blocks.
     */
    private static boolean isSafeSpawn(ServerLevel world, BlockPos pos) {
        if (pos.m_123342_() < world.m_141937_() + 1 || pos.m_123342_() > world.m_151558_() - 2) {
            return false;
        }
        BlockState feet = world.m_8055_(pos);
        BlockState head = world.m_8055_(pos.m_7494_());
        BlockState below = world.m_8055_(pos.m_7495_());
        if (!feet.m_247087_() || !head.m_247087_()) {
            return false;
        }
        if (!below.m_280555_()) {
            return false;
        }
        return !below.m_60713_(Blocks.f_49991_)
                && !below.m_60713_(Blocks.f_50450_)
                && !below.m_60713_(Blocks.f_50128_)
                && !below.m_60713_(Blocks.f_50083_)
                && !below.m_60713_(Blocks.f_50084_);
    }

    /**
     * Leaves exactly one of the item across the cursor, main, armor and off-hand slots. The first
     * matching stack is cut to 1 and every later one is emptied. Only when none exists is a new
     * stack added, or dropped at the player if the inventory is full.
     */
    private static void giveIfMissing(ServerPlayer player, Item item) {
        boolean found = false;
        boolean changed = false;
        for (ItemStack stack : getAllPlayerItems(player)) {
            if (stack.m_41720_() != item) {
                continue;
            }
            if (!found) {
                if (stack.m_41613_() != 1) {
                    stack.m_41764_(1);
                    changed = true;
                }
                found = true;
            } else {
                // Keep only a single copy of the item.
                stack.m_41764_(0);
                changed = true;
            }
        }
        if (found) {
            // The inventory is marked changed and the container synced only after an edit, so the
            // call on every tick costs nothing when the items are already correct.
            if (changed) {
                player.m_150109_().m_6596_();
                player.f_36096_.m_38946_();
            }
            return;
        }

        ItemStack stack = new ItemStack(item);
        if (!player.m_150109_().m_36054_(stack)) {
            player.m_36176_(stack, false);
        }
        player.f_36096_.m_38946_();
    }

    /**
     * Setting the count to 0 empties the stack in place, which works because getAllPlayerItems
     * returns the inventory's own stack objects.
     */
    private static void removeAll(ServerPlayer player, Item item) {
        for (ItemStack stack : getAllPlayerItems(player)) {
            if (stack.m_41720_() == item) {
                stack.m_41764_(0);
            }
        }
        player.m_150109_().m_6596_();
        player.f_36096_.m_38946_();
    }

    /**
     * Collects the inventory's own stack objects, not copies, so callers can change counts and
     * tags directly. The cursor stack is included only when it is not empty.
     */
    private static List<ItemStack> getAllPlayerItems(ServerPlayer player) {
        List<ItemStack> items = new ArrayList<>();
        ItemStack carried = player.f_36096_.m_142621_();
        if (!carried.m_41619_()) {
            items.add(carried);
        }
        items.addAll(player.m_150109_().f_35974_);
        items.addAll(player.m_150109_().f_35976_);
        items.addAll(player.m_150109_().f_35975_);
        return items;
    }

    private static boolean isActiveHunter(ServerPlayer player, TosochuSavedData data) {
        return data.isGameRunning() && data.getRole(player.m_20148_()) == PlayerRole.HUNTER;
    }

    /**
     * Names come from stored data, so offline players with the role are listed too. An empty role
     * gives the "none" label.
     */
    private static String joinPlayerNames(TosochuSavedData data, PlayerRole role) {
        Collection<UUID> players = data.getPlayersWithRole(role);
        if (players.isEmpty()) {
            return "なし";
        }
        return players.stream()
                .map(data::getPlayerName)
                .collect(Collectors.joining(", "));
    }

    private static String roleName(PlayerRole role) {
        return switch (role) {
            case HUNTER -> "ハンター";
            case RUNNER -> "逃走者";
            default -> "なし";
        };
    }

    private static String onOff(boolean enabled) {
        return enabled ? "有効" : "無効";
    }

    private static String formatOneDecimal(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * Rounds to one decimal place with a floor of 0.1 and no upper cap here. For example, 0.04
     * rounds to 0.0 and becomes 0.1, and 2.36 becomes 2.4.
     */
    private static double clampHunterSpeed(double value) {
        return Math.max(0.1D, Math.round(value * 10.0D) / 10.0D);
    }

    /**
     * Shared clock for cooldowns, message gaps and attack windows. It returns 0 when the overworld
     * is not loaded.
     */
    private static long getNow(MinecraftServer server) {
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        return overworld == null ? 0L : overworld.m_46467_();
    }

    /**
     * Dimension id kept as a string so it works as a map key and as a compass tag value. levelKey
     * turns it back into a level ResourceKey and throws if the string does not parse.
     */
    private record ResourceKeyWrapper(String location) {
        private static ResourceKeyWrapper of(ServerLevel level) {
            return new ResourceKeyWrapper(level.m_46472_().m_135782_().toString());
        }

        private ResourceKey<Level> levelKey() {
            return ResourceKey.m_135785_(Registries.f_256858_,
                    Objects.requireNonNull(ResourceLocation.m_135820_(location)));
        }
    }

    /**
     * Unchanging result of resolveTargetSnapshot, shared by the compass, action bar and chat
     * output, so all three show the same position, distance and arrow.
     */
    private static final class TargetSnapshot {
        private final String targetName;
        private final BlockPos displayPos;
        private final int distance;
        private final String arrow;
        private final boolean live;
        private final ResourceKeyWrapper dimensionKey;

        private TargetSnapshot(String targetName,
                               BlockPos displayPos,
                               int distance,
                               String arrow,
                               boolean live,
                               ResourceKeyWrapper dimensionKey) {
            this.targetName = targetName;
            this.displayPos = displayPos;
            this.distance = distance;
            this.arrow = arrow;
            this.live = live;
            this.dimensionKey = dimensionKey;
        }
    }

    /**
     * Target dimension and block position found by findTeleportAround, which useTeleporter
     * resolves to a loaded level.
     */
    private static final class PendingTeleport {
        private final ResourceKeyWrapper dimensionKey;
        private final BlockPos position;

        private PendingTeleport(ResourceKeyWrapper dimensionKey, BlockPos position) {
            this.dimensionKey = dimensionKey;
            this.position = position;
        }
    }

    /**
     * Recorded by onLivingHurt and read by wasHunterKilledByRunner, which compares gameTime with
     * the 600-tick window.
     */
    private record RecentRunnerAttack(UUID runnerId, long gameTime) {
    }
}
