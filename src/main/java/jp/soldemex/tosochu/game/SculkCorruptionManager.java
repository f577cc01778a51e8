/*
 * Runs a server-side pursuer that, while a game is running and the feature is enabled, walks a
 * point across the ground toward one runner at a time. Along the way it converts nearby blocks,
 * hurts runners standing on certain blocks and launches attacks that are announced before they
 * land. The server tick handler starts it from the first online runner, then every fifth tick
 * calls tick, which retargets, moves, keeps the current chunk force-loaded, corrodes, damages,
 * resolves attacks, grows the level and refreshes one shared boss bar. All state is static, and
 * stop resets it when the game ends, the server stops, the ender dragon dies or restartIfRunning
 * is called.
 */
package jp.soldemex.tosochu.game;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tosochu")
public final class SculkCorruptionManager {
    /**
     * Fixed ticket owner id, so the chunk forced by updateTicket can later be released under the
     * same id.
     */
    private static final UUID TICKET = UUID.fromString("3d85a879-819e-4439-9ce2-2c04bd971925");
    /**
     * Single boss bar shared by every online player; tick rewrites its text and progress, and stop
     * hides it and removes all viewers.
     */
    private static final ServerBossEvent BAR = new ServerBossEvent(
            Component.m_237113_("スカルク侵食 Lv.1"), BossEvent.BossBarColor.BLUE, BossEvent.BossBarOverlay.NOTCHED_10);
    private static boolean active, previousGameRunning, dragonDefeated;
    /**
     * Integer.MIN_VALUE in forcedX/forcedZ means no chunk is currently forced; releaseTicket
     * checks this before unforcing.
     */
    private static int corruptionLevel = 1, forcedX = Integer.MIN_VALUE, forcedZ = Integer.MIN_VALUE;
    /**
     * pendingAttack holds the attack kind (0 to 4) waiting to fire, or -1 when none is announced;
     * attackSequence only increases and picks the next kind.
     */
    private static int attackSequence, pendingAttack = -1;
    private static float progress;
    private static long nextTargetChange, nextSpike, attackAt;
    private static Vec3 position, attackCenter, attackDirection;
    private static UUID targetId;
    private static ResourceKey<Level> dimension;
    /**
     * Maps player id to the game time until which damageRunner cuts that player's damage to a
     * quarter; tick prunes expired entries.
     */
    private static final Map<UUID, Long> PURIFIED_UNTIL = new HashMap<>();

    /**
     * Covers every player in the user's level within 8 blocks (squared distance 64) for 160 ticks
     * from now, overwriting any earlier expiry, and shows particles at the user.
     */
    public static void purify(ServerPlayer user) {
        long until = user.m_284548_().m_46467_() + 160L;
        for (ServerPlayer p : user.m_284548_().m_6907_()) {
            if (p.m_20280_(user) <= 64) PURIFIED_UNTIL.put(p.m_20148_(), until);
        }
        user.m_284548_().m_8767_(ParticleTypes.f_123810_, user.m_20185_(), user.m_20186_() + 1.0, user.m_20189_(), 40, 4, 1, 4, 0.03);
    }

    private SculkCorruptionManager() {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        TosochuSavedData data = TosochuSavedData.get(server);
        // Ending the game also clears the dragon flag, so the next game can start the pursuer
        // again.
        if (!data.isGameRunning()) {
            stop(server); previousGameRunning = false; dragonDefeated = false; return;
        }
        // Once the dragon is dead, this branch calls stop on every tick until the game ends; stop
        // returns at once when already inactive.
        if (!data.isSculkCorruptionEnabled() || dragonDefeated) { stop(server); previousGameRunning = true; return; }
        // Retries start on each tick while inactive, since start does nothing when no runner is
        // online.
        if (!previousGameRunning || !active) start(server, data);
        previousGameRunning = true;
        // Work runs only on ticks divisible by 5, which is why tick moves five ticks' worth of
        // distance per call.
        if (active && server.m_129921_() % 5 == 0) tick(server, data);
    }

    @SubscribeEvent
    public static void onDragonDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof EnderDragon dragon && dragon.m_9236_() instanceof ServerLevel level) {
            dragonDefeated = true; stop(level.m_7654_());
            level.m_7654_().m_6846_().m_240416_(Component.m_237113_("エンダードラゴン討伐によりスカルク侵食が停止しました"), false);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) { stop(event.getServer()); previousGameRunning = false; dragonDefeated = false; }

    public static void restartIfRunning(MinecraftServer server) { stop(server); previousGameRunning = false; dragonDefeated = false; }
    public static boolean isActive() { return active && position != null; }

    /**
     * ETA is the distance divided by blocks per second, rounded up, e.g. 96 blocks at level 1 on
     * land: 0.191 × 20 = 3.82 blocks/s, 96 / 3.82 ≈ 25.1, giving 26 seconds. The 0.1 floor guards
     * against division by zero.
     */
    public static Snapshot snapshot(ServerPlayer viewer) {
        if (!isActive() || viewer.m_284548_().m_46472_() != dimension) return Snapshot.INACTIVE;
        double distance = viewer.m_20182_().m_82554_(position);
        double blocksPerSecond = speed(isWater(viewer.m_284548_(), position)) * 20.0;
        return new Snapshot(true, position.f_82479_, position.f_82480_, position.f_82481_, corruptionLevel, Mth.m_14165_(distance / Math.max(0.1, blocksPerSecond)));
    }

    private static void start(MinecraftServer server, TosochuSavedData data) {
        List<ServerPlayer> runners = onlineRunners(server, data);
        if (runners.isEmpty()) return;
        ServerPlayer target = runners.get(0);
        dimension = target.m_284548_().m_46472_();
        // Spawn behind the first runner, opposite to where they are looking
        Vec3 back = target.m_20154_().m_82542_(-96, 0, -96);
        position = target.m_20182_().m_82520_(back.f_82479_, 0, back.f_82481_);
        position = groundPosition(target.m_284548_(), position);
        targetId = target.m_20148_();
        corruptionLevel = 1; progress = 0; nextTargetChange = server.m_129921_() + 900L; nextSpike = server.m_129921_() + 80;
        pendingAttack = -1; attackSequence = 0;
        active = true; BAR.m_8321_(true);
        server.m_6846_().m_240416_(Component.m_237113_("スカルク侵食が追跡を開始しました"), false);
    }

    private static void tick(MinecraftServer server, TosochuSavedData data) {
        // Expiry is compared with overworld game time, while purify records the time of the user's
        // own level.
        PURIFIED_UNTIL.entrySet().removeIf(e -> e.getValue() < server.m_129783_().m_46467_());
        List<ServerPlayer> runners = onlineRunners(server, data);
        if (runners.isEmpty()) return;
        ServerPlayer target = server.m_6846_().m_11259_(targetId);
        // Switches target when the current one left, is no longer a living runner, or has been
        // chased for 900 ticks (45 seconds).
        if (target == null || !runners.contains(target) || server.m_129921_() >= nextTargetChange) {
            target = chooseNext(runners); targetId = target.m_20148_(); nextTargetChange = server.m_129921_() + 900L;
        }
        // The old ticket must be released before dimension changes, because releaseTicket looks up
        // the level through dimension.
        if (dimension != target.m_284548_().m_46472_()) {
            pendingAttack = -1; releaseTicket(server);
            dimension = target.m_284548_().m_46472_();
            // After a dimension change the point reappears 96 blocks toward -x of the target, at
            // ground height.
            position = groundPosition(target.m_284548_(), target.m_20182_().m_82520_(-96, 0, 0));
        }
        ServerLevel level = target.m_284548_();
        Vec3 flat = new Vec3(target.m_20185_() - position.f_82479_, 0, target.m_20189_() - position.f_82481_);
        double distance = flat.m_82553_();
        // Runs every 5 ticks, so move five ticks' worth of distance
        if (distance > 0.01) position = position.m_82549_(flat.m_82541_().m_82490_(Math.min(distance, speed(isWater(level, position)) * 5.0)));
        position = groundPosition(level, position); updateTicket(level); corrode(level); damageOnSculk(level, data);
        if (pendingAttack >= 0) {
            telegraph(level);
            if (server.m_129921_() >= attackAt) {
                executeAttack(level, data); pendingAttack = -1;
                // Cooldown after an attack shrinks by 5 ticks per level: 105 ticks at level 1, 70
                // at level 8.
                nextSpike = server.m_129921_() + Math.max(55, 110 - corruptionLevel * 5);
            }
        } else if (distance < 24.0 && server.m_129921_() >= nextSpike) {
            // The kind cycles through a pool that grows with level: modulo 3 at level 1 (kinds 0
            // to 2), modulo 4 at level 2, and all five kinds from level 3.
            pendingAttack = attackSequence++ % Math.min(5, 2 + corruptionLevel);
            attackCenter = target.m_20182_();
            // The direction is frozen when announced; if the target stands on the point, it
            // defaults to +z.
            attackDirection = flat.m_82556_() > 0.01 ? flat.m_82541_() : new Vec3(0, 0, 1);
            attackAt = server.m_129921_() + 30L;
        }
        progress += EventBalance.corruptionProgress(distance, corruptionLevel);
        // Each full bar raises the level by one, capped at 8, and the clamp keeps progress within
        // 0 to 1 even if the increment is negative.
        if (progress >= 1f) { corruptionLevel = Math.min(8, corruptionLevel + 1); progress = 0f; }
        progress = Mth.m_14036_(progress, 0f, 1f);
        BAR.m_6456_(Component.m_237113_("スカルク侵食 Lv." + corruptionLevel + " // " + target.m_7755_().getString()
                + (pendingAttack >= 0 ? " / 予告: " + attackName(pendingAttack) : " / 成長 " + (int) (progress * 100f) + "%")));
        // At the maximum level the bar is shown full, because progress no longer leads anywhere.
        BAR.m_142711_(corruptionLevel >= 8 ? 1f : progress); server.m_6846_().m_11314_().forEach(BAR::m_6543_);
    }

    private static void corrode(ServerLevel level) {
        BlockPos center = BlockPos.m_274446_(position);
        int budget = EventBalance.spreadBudget(corruptionLevel);
        // Radius grows with level: 5 at level 1, reaching the cap of 9 at level 5.
        int radius = Math.min(9, 4 + corruptionLevel);
        for (int i = 0; i < budget; i++) {
            // The first nine attempts cover the 3x3 around the center, the rest are random within the radius
            int x = center.m_123341_() + (i < 9 ? i % 3 - 1 : level.f_46441_.m_188503_(radius * 2 + 1) - radius);
            int z = center.m_123343_() + (i < 9 ? i / 3 - 1 : level.f_46441_.m_188503_(radius * 2 + 1) - radius);
            // Unloaded chunks are skipped rather than loaded by the block lookup.
            if (!level.m_7232_(x >> 4, z >> 4)) continue;
            // surfaceY returns the free spot above the ground, so one below is the floor block
            // itself.
            int y = surfaceY(level, x, center.m_123342_(), z) - 1;
            BlockPos pos = new BlockPos(x, y, z); BlockState state = level.m_8055_(pos);
            float hardness = state.m_60800_(level, pos);
            // Skips unbreakable blocks (negative hardness), air, blocks already converted and
            // anything holding a block entity.
            if (hardness < 0 || state.m_60795_() || state.m_60713_(Blocks.f_220855_) || level.m_7702_(pos) != null) continue;
            // Softer blocks convert more readily, e.g. hardness 1.5 falls in the 0.55 band and
            // stone-like hardness 3 in the 0.22 band.
            float chance = hardness <= 0.8f ? 0.9f : hardness <= 2f ? 0.55f : hardness <= 5f ? 0.22f : 0.06f;
            if (level.f_46441_.m_188501_() < chance) level.m_7731_(pos, Blocks.f_220855_.m_49966_(), 3);
        }
    }

    private static void damageOnSculk(ServerLevel level, TosochuSavedData data) {
        // Called every fifth tick but acts only once per 20 ticks, so each second a runner
        // standing on one of the four checked blocks takes 1 + 0.25 × level (2.0 at level 4).
        if (level.m_7654_().m_129921_() % 20 != 0) return;
        for (ServerPlayer p : level.m_6907_()) {
            if (data.getRole(p.m_20148_()) != PlayerRole.RUNNER || !p.m_6084_()) continue;
            BlockState below = level.m_8055_(p.m_20183_().m_7495_());
            if (!below.m_60713_(Blocks.f_220855_) && !below.m_60713_(Blocks.f_220857_) && !below.m_60713_(Blocks.f_152500_) && !below.m_60713_(Blocks.f_220858_)) continue;
            damageRunner(p, 1.0f + corruptionLevel * 0.25f, "スカルク侵食");
        }
    }

    private static void damageRunner(ServerPlayer p, float damage, String cause) {
        if (!p.m_6084_() || p.m_7500_() || p.m_5833_()) return;
        // A purified player takes a quarter of the damage.
        if (PURIFIED_UNTIL.getOrDefault(p.m_20148_(), 0L) > p.m_284548_().m_46467_()) damage *= 0.25f;
        p.m_6469_(p.m_269291_().m_269425_(), damage);
        // If this hit killed the runner, one of their lives is consumed with the given cause.
        if (!p.m_6084_()) TosochuManager.consumeRunnerLife(p, cause);
    }

    private static String attackName(int kind) { return switch (kind) {
        case 0 -> "地槍"; case 1 -> "衝撃環（ジャンプ回避）"; case 2 -> "侵食直線波";
        case 3 -> "拘束胞子"; default -> "引力渦"; }; }

    private static void telegraph(ServerLevel level) {
        for (int i = 0; i < 16; i++) {
            double angle = i * Math.PI / 8.0;
            // Announces the attack with 16 particles: a line from -8 to +7 blocks along the
            // direction for kind 2, otherwise a ring of radius 2 for kind 0 or 5 for the other
            // kinds.
            Vec3 point = pendingAttack == 2 ? attackCenter.m_82549_(attackDirection.m_82490_(i - 8))
                    : attackCenter.m_82520_(Math.cos(angle) * (pendingAttack == 0 ? 2 : 5), 0.1, Math.sin(angle) * (pendingAttack == 0 ? 2 : 5));
            level.m_8767_(ParticleTypes.f_123745_, point.f_82479_, point.f_82480_ + .15, point.f_82481_, 1, 0, .1, 0, 0);
        }
    }

    private static void executeAttack(ServerLevel level, TosochuSavedData data) {
        level.m_8767_(ParticleTypes.f_235898_, attackCenter.f_82479_, attackCenter.f_82480_ + 1, attackCenter.f_82481_, 24, 2, 1, 2, .03);
        if (pendingAttack == 0 || pendingAttack == 2) for (int i = -4; i <= 4; i++) {
            // For kind 0, the pairs (i % 3, i / 3) with Java truncation give nine cells around the
            // center, e.g. i = -2 gives (-2, 0) and i = 4 gives (1, 1). Kind 2 places points every
            // 2 blocks from -8 to +8 along the line.
            Vec3 point = pendingAttack == 2 ? attackCenter.m_82549_(attackDirection.m_82490_(i * 2)) : attackCenter.m_82520_(i % 3, 0, i / 3);
            BlockPos base = BlockPos.m_274446_(point).m_7495_();
            // Skips unloaded positions and block entities before touching any block.
            if (!level.m_46805_(base) || level.m_7702_(base) != null) continue;
            BlockState state = level.m_8055_(base);
            if (state.m_60800_(level, base) < 0 || state.m_60795_()) continue;
            level.m_7731_(base, Blocks.f_220855_.m_49966_(), 3);
            BlockPos spike = base.m_7494_();
            // A spike is placed above the converted floor only if the space is replaceable and no
            // entity stands in it, so nobody gets encased.
            if (pendingAttack == 0 && level.m_8055_(spike).m_247087_() && level.m_45933_(null, new AABB(spike)).isEmpty())
                level.m_7731_(spike, Blocks.f_220855_.m_49966_(), 3);
        }
        for (ServerPlayer p : level.m_6907_()) {
            if (data.getRole(p.m_20148_()) != PlayerRole.RUNNER || !p.m_6084_()) continue;
            // Every attack also requires the runner to be within 4 blocks vertically of the
            // center.
            Vec3 relative = p.m_20182_().m_82546_(attackCenter); boolean hit = Math.abs(relative.f_82480_) <= 4 && switch (pendingAttack) {
                case 0 -> relative.m_165924_() < 2.5;
                // Only runners on the ground are hit by the ring, so jumping avoids it.
                case 1 -> relative.m_165924_() < 6 && p.m_20096_();
                // Line wave: within 1.6 blocks sideways of the attack direction and 9 blocks along it
                case 2 -> Math.abs(relative.f_82479_ * attackDirection.f_82481_ - relative.f_82481_ * attackDirection.f_82479_) < 1.6 && Math.abs(relative.m_82526_(attackDirection)) < 9;
                case 4 -> relative.m_165924_() < 5;
                default -> relative.m_165924_() < 5;
            };
            if (!hit || p.m_7500_() || p.m_5833_()) continue;
            switch (pendingAttack) {
                case 0 -> p.m_5997_(0, .55, 0);
                // The ring pushes runners outward from the center, while kind 4 below uses a
                // negative scale to pull them toward it.
                case 1 -> { Vec3 v = relative.m_82541_().m_82490_(.55); p.m_5997_(v.f_82479_, .15, v.f_82481_); }
                case 3 -> p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 50, 0));
                case 4 -> { Vec3 v = relative.m_82541_().m_82490_(-.5); p.m_5997_(v.f_82479_, .1, v.f_82481_); }
            }
            // Marks the player so the new velocity is sent to the client. Kinds 3 and 4 deal 1 +
            // 0.3 × level, the others 2 + 0.3 × level, e.g. 2.5 or 3.5 at level 5.
            p.f_19864_ = true; damageRunner(p, pendingAttack >= 3 ? 1 + corruptionLevel * .3f : 2 + corruptionLevel * .3f, attackName(pendingAttack));
        }
    }

    /**
     * Rotates through runners in UUID-string order: with A, B, C the target after B is C, after C
     * it wraps to A, and an unknown current target gives A.
     */
    private static ServerPlayer chooseNext(List<ServerPlayer> runners) {
        if (runners.size() == 1) return runners.get(0);
        List<ServerPlayer> ordered = runners.stream().sorted(Comparator.comparing(p -> p.m_20148_().toString())).toList();
        for (int i = 0; i < ordered.size(); i++) if (ordered.get(i).m_20148_().equals(targetId)) return ordered.get((i + 1) % ordered.size());
        return ordered.get(0);
    }

    private static List<ServerPlayer> onlineRunners(MinecraftServer server, TosochuSavedData data) {
        // Runners are living, non-spectator players with the RUNNER role, kept in player-list
        // order, which decides who start picks.
        return server.m_6846_().m_11314_().stream().filter(p -> p.m_6084_() && !p.m_5833_()
                && data.getRole(p.m_20148_()) == PlayerRole.RUNNER).toList();
    }

    private static Vec3 groundPosition(ServerLevel level, Vec3 pos) {
        // Keeps x and z exactly and moves only y, to just above the found surface.
        int y = surfaceY(level, Mth.m_14107_(pos.f_82479_), Mth.m_14107_(pos.f_82480_), Mth.m_14107_(pos.f_82481_));
        return new Vec3(pos.f_82479_, y + .15, pos.f_82481_);
    }

    // Searches up to 8 blocks above and below the preferred height for a free spot on solid ground or fluid
    private static int surfaceY(ServerLevel level, int x, int preferred, int z) {
        // Offset 0 is checked twice; beyond that, the lower candidate is tried before the higher
        // one at each distance. Heights at the world's bottom or top edge are skipped.
        for (int offset = 0; offset <= 8; offset++) for (int sign : new int[] {-1, 1}) {
            int y = preferred + offset * sign; if (y <= level.m_141937_() || y >= level.m_151558_() - 1) continue;
            BlockPos feet = new BlockPos(x, y, z); BlockState floor = level.m_8055_(feet.m_7495_());
            if (level.m_8055_(feet).m_247087_() && (floor.m_280555_() || !level.m_6425_(feet.m_7495_()).m_76178_())) return y;
        }
        // With no spot found, dimensions with a ceiling keep the preferred height, avoiding the
        // roof; others use the top motion-blocking, non-leaf height.
        return level.m_6042_().f_63856_() ? preferred : level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
    }

    private static boolean isWater(ServerLevel level, Vec3 pos) {
        // Counts as water when the block or the one below holds any fluid.
        BlockPos p = BlockPos.m_274446_(pos); return !level.m_6425_(p).m_76178_() || !level.m_6425_(p.m_7495_()).m_76178_();
    }

    /**
     * Blocks per tick: on land 0.191 at level 1 up to 0.338 at level 8; in fluid 0.332 up to
     * 0.416, so capped only in fluid.
     */
    private static double speed(boolean water) { return water ? Math.min(0.42, 0.32 + corruptionLevel * 0.012) : Math.min(0.34, 0.17 + corruptionLevel * 0.021); }

    private static void updateTicket(ServerLevel level) {
        int x = Mth.m_14107_(position.f_82479_) >> 4, z = Mth.m_14107_(position.f_82481_) >> 4;
        // The ticket changes only when the point crosses into another chunk; the old chunk is
        // released first, so at most one chunk stays forced.
        if (x == forcedX && z == forcedZ) return;
        releaseTicket(level.m_7654_()); ForgeChunkManager.forceChunk(level, "tosochu", TICKET, x, z, true, true);
        forcedX = x; forcedZ = z;
    }

    private static void releaseTicket(MinecraftServer server) {
        if (forcedX == Integer.MIN_VALUE || dimension == null) return;
        ServerLevel level = server.m_129880_(dimension);
        if (level != null) ForgeChunkManager.forceChunk(level, "tosochu", TICKET, forcedX, forcedZ, false, true);
        forcedX = forcedZ = Integer.MIN_VALUE;
    }

    private static void stop(MinecraftServer server) {
        // Safe to call repeatedly: does nothing unless active, and otherwise releases the chunk,
        // hides the bar and clears the per-run state.
        if (!active) return; releaseTicket(server); BAR.m_7706_(); BAR.m_8321_(false);
        active = false; position = null; targetId = null; pendingAttack = -1; PURIFIED_UNTIL.clear();
    }

    /**
     * Data handed to callers of snapshot; level is the corruption level and etaSeconds is the
     * rounded-up arrival estimate.
     */
    public record Snapshot(boolean active, double x, double y, double z, int level, int etaSeconds) {
        private static final Snapshot INACTIVE = new Snapshot(false, 0, 0, 0, 0, 0);
    }
}
