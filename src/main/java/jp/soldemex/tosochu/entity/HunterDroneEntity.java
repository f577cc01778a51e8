/*
 * Simulates a hunter drone in a chase game that players either fly by hand or leave on autopilot,
 * with health and four rotors that can break. Server ticks count down control timers, pick
 * autopilot inputs and turn the current inputs into velocity through a simple thrust, drag and
 * imbalance model. Collisions, attacks and explosions feed back into health and the rotor mask.
 * Health, rotor mask, autopilot and powered state live in synced entity data, so clients read them
 * for rendering. On the client side, ticks only interpolate toward server positions.
 */
package jp.soldemex.tosochu.entity;

import java.util.Comparator;
import java.util.UUID;
import java.util.stream.IntStream;

import jp.soldemex.tosochu.game.DroneManager;
import jp.soldemex.tosochu.game.EntityChunkLease;
import jp.soldemex.tosochu.game.EventBalance;
import jp.soldemex.tosochu.game.PlayerRole;
import jp.soldemex.tosochu.game.TosochuSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * Inputs are in the range that `EventBalance.safeInput` allows, and the timers below are counted
 * in ticks. `controlTimeout` keeps manual inputs alive after the last `setControls` call, and
 * `manualOverrideTicks` pauses the autopilot while a pilot steers.
 */
public final class HunterDroneEntity extends Entity {
    public static final float MAX_HEALTH = 100.0F;

    private static final EntityDataAccessor<Float> HEALTH = SynchedEntityData.m_135353_(
        HunterDroneEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> ROTOR_MASK = SynchedEntityData.m_135353_(
        HunterDroneEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> AUTOPILOT = SynchedEntityData.m_135353_(
        HunterDroneEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> POWERED = SynchedEntityData.m_135353_(
        HunterDroneEntity.class, EntityDataSerializers.f_135035_);

    private UUID owner;
    private float forwardInput;
    private float strafeInput;
    private float liftInput;
    private float yawInput;
    private int controlTimeout;
    private int manualOverrideTicks;
    private int pulseCooldown;
    private float rotorAngle;
    private int forcedChunkX = Integer.MIN_VALUE;
    private int forcedChunkZ = Integer.MIN_VALUE;
    private boolean destroying;

    public HunterDroneEntity(EntityType<? extends HunterDroneEntity> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(HEALTH, MAX_HEALTH);
        // One bit per rotor; all four intact.
        this.f_19804_.m_135372_(ROTOR_MASK, 0b1111);
        this.f_19804_.m_135372_(AUTOPILOT, false);
        this.f_19804_.m_135372_(POWERED, false);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Rotors turn 42 degrees per tick when powered and 7 when idle. `getRotorAngle` uses the
        // same rates to extrapolate between ticks.
        this.rotorAngle = (this.rotorAngle + (isPowered() ? 42.0F : 7.0F)) % 360.0F;
        // Clients step a fraction of the remaining gap each tick, so with 4 steps left the drone
        // covers a quarter, then a third, then half, then all.
        if (this.m_9236_().f_46443_) {
            if (interpolationSteps > 0) {
                this.m_146884_(this.m_20182_().m_165921_(interpolationTarget, 1.0 / interpolationSteps));
                this.m_146922_(this.m_146908_() + Mth.m_14177_(interpolationYaw - this.m_146908_()) / interpolationSteps);
                this.m_146926_(this.m_146909_() + (interpolationPitch - this.m_146909_()) / interpolationSteps);
                interpolationSteps--;
            }
            return;
        }
        // Inputs expire once `controlTimeout` hits zero without a new `setControls` call. Under
        // autopilot they are kept, because `updateAutopilot` rewrites them.
        if (controlTimeout > 0) {
            controlTimeout--;
        } else if (!isAutopilot()) {
            yawInput = 0.0F;
            liftInput = 0.0F;
            strafeInput = 0.0F;
            forwardInput = 0.0F;
        }
        if (manualOverrideTicks > 0) {
            manualOverrideTicks--;
        }
        if (pulseCooldown > 0) {
            pulseCooldown--;
        }
        // The autopilot is skipped while a manual override is counting down, so pilot input wins
        // for those ticks.
        if (isAutopilot() && manualOverrideTicks == 0) {
            updateAutopilot();
        }
        updateChunkTicket();
        // POWERED is published before physics so clients see the same power rule that
        // `simulatePhysics` uses: at least one rotor plus live input or autopilot.
        this.f_19804_.m_135381_(POWERED, getRotorMask() != 0 && (controlTimeout > 0 || isAutopilot()));
        simulatePhysics();
    }

    private void simulatePhysics() {
        Vec3 velocity = m_20184_();
        Vec3 beforeMove = velocity;
        // Each lost rotor takes a quarter off thrust. For example, mask 0b0111 gives 3 rotors and
        // an efficiency of 0.75.
        int workingRotors = Integer.bitCount(getRotorMask());
        double rotorEfficiency = workingRotors / 4.0;
        boolean powered = workingRotors > 0 && (controlTimeout > 0 || isAutopilot());
        // Obstacle and ground assist only runs for manual flight, including manual override during
        // autopilot.
        if (powered && (!isAutopilot() || manualOverrideTicks > 0)) {
            applyAiAssist();
        }
        // With zero lift input and all four rotors, lift of 0.047 exactly cancels the 0.047
        // gravity term, so the drone hovers. With 2 rotors the net is 0.0235 - 0.047 = -0.0235 per
        // tick, so it sinks.
        double lift = powered ? (0.047 + liftInput * 0.033) * rotorEfficiency : 0.0;
        double yawRadians = Math.toRadians(m_146908_());
        Vec3 forward = new Vec3(-Math.sin(yawRadians), 0.0, Math.cos(yawRadians));
        Vec3 right = new Vec3(-Math.cos(yawRadians), 0.0, -Math.sin(yawRadians));
        Vec3 acceleration = forward.m_82490_(forwardInput * 0.032 * rotorEfficiency)
            .m_82549_(right.m_82490_(strafeInput * 0.029 * rotorEfficiency))
            .m_82520_(0.0, lift - 0.047, 0.0);
        double linearDrag = 0.018;
        // Drag combines a linear term with a quadratic one that is weaker vertically. At a
        // horizontal speed of 1.0 the x drag is -0.018 - 0.018 = -0.036.
        Vec3 drag = velocity.m_82490_(-linearDrag)
            .m_82520_(
                -velocity.f_82479_ * Math.abs(velocity.f_82479_) * 0.018,
                -velocity.f_82480_ * Math.abs(velocity.f_82480_) * 0.012,
                -velocity.f_82481_ * Math.abs(velocity.f_82481_) * 0.018
            );
        velocity = velocity.m_82549_(acceleration).m_82549_(drag);
        if (workingRotors < 4 && powered) {
            // Missing rotors push the drone sideways and forward/back and make it spin.
            int rollImbalance = Integer.bitCount(getRotorMask() & 0b0101) - Integer.bitCount(getRotorMask() & 0b1010);
            int pitchImbalance = Integer.bitCount(getRotorMask() & 0b0011) - Integer.bitCount(getRotorMask() & 0b1100);
            velocity = velocity.m_82549_(right.m_82490_(rollImbalance * 0.012));
            velocity = velocity.m_82549_(forward.m_82490_(pitchImbalance * 0.012));
            m_146922_(m_146908_() + rollImbalance * 1.8F + yawInput * 2.6F);
        } else {
            m_146922_(m_146908_() + yawInput * 2.6F);
        }
        double speed = velocity.m_82553_();
        // Total speed is capped at 1.35 by rescaling the vector, which keeps its direction.
        if (speed > 1.35) {
            velocity = velocity.m_82490_(1.35 / speed);
        }
        m_20256_(velocity);
        m_6478_(MoverType.SELF, velocity);
        // Damage uses the horizontal speed from before the move, because the move zeroes blocked
        // components. A speed of 0.5 deals 4.5, and the 10-tick gap stops one crash from hitting
        // on every tick.
        if (f_19862_ && beforeMove.m_165924_() > 0.38 && f_19797_ - lastCollisionDamage >= 10) {
            lastCollisionDamage = f_19797_;
            damageDrone((float)(beforeMove.m_165924_() * 9.0), true);
            // Bounces back a quarter of the remaining horizontal motion and keeps 60% of the
            // vertical.
            m_20256_(m_20184_().m_82542_(-0.25, 0.6, -0.25));
        }
        // Landing faster than 0.55 downward deals 12 per unit of speed, so a fall at -0.8 deals
        // 9.6.
        if (f_19863_ && beforeMove.f_82480_ < -0.55 && f_19797_ - lastCollisionDamage >= 10) {
            lastCollisionDamage = f_19797_;
            damageDrone((float)(-beforeMove.f_82480_ * 12.0), true);
        }
    }

    private void applyAiAssist() {
        Vec3 yawForward = Vec3.m_82498_(0.0F, m_146908_());
        // The probe reaches 3.5 blocks along the heading plus two ticks of current velocity, so
        // faster drones look farther ahead.
        Vec3 probeEnd = m_20182_().m_82549_(yawForward.m_82490_(3.5)).m_82549_(m_20184_().m_82490_(2.0));
        HitResult obstacle = m_9236_().m_45547_(new ClipContext(m_20182_(), probeEnd,
            ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // Avoidance only kicks in while pushing forward. It cuts thrust to 20%, forces climb and
        // strafes toward the clearer side.
        if (obstacle.m_6662_() != HitResult.Type.MISS && forwardInput > 0.0F) {
            forwardInput *= 0.2F;
            liftInput = Math.max(liftInput, 0.75F);
            chooseAvoidanceSide();
            strafeInput = avoidanceSide * 0.65F;
        }
        BlockPos groundProbe = m_20183_().m_6625_(3);
        // If the block 3 below is not air and the drone is falling faster than 0.2, lift is raised
        // to slow the descent.
        if (!m_9236_().m_8055_(groundProbe).m_60795_() && m_20184_().f_82480_ < -0.2) {
            liftInput = Math.max(liftInput, 0.55F);
        }
        // With no real lift input, vertical motion is damped. A fall of -0.1 gives a lift input of
        // 0.18, and the result is clamped to ±0.35.
        if (Math.abs(liftInput) < 0.05F) {
            liftInput = Mth.m_14036_((float) -m_20184_().f_82480_ * 1.8F, -0.35F, 0.35F);
        }
    }

    private void updateChunkTicket() {
        // The lease is held while the drone is active (autopilot on or manual input still live)
        // and released by passing false.
        chunkLease.update(this, isAutopilot() || controlTimeout > 0);
    }

    private final EntityChunkLease chunkLease = new EntityChunkLease();

    private void releaseChunkTicket(ServerLevel level) {
        chunkLease.update(this, false);
    }

    /**
     * `avoidanceSide` is 1 for right and -1 for left, and stays fixed until tick `avoidanceUntil`.
     * `lastCollisionDamage` starts at -20 so the first collision can deal damage right away.
     */
    private int avoidanceSide = 1;
    private int avoidanceUntil;
    private int lastCollisionDamage = -20;
    private int interpolationSteps;
    private Vec3 interpolationTarget = Vec3.f_82478_;
    private float interpolationYaw;
    private float interpolationPitch;
    private UUID cachedTarget;


    private void updateAutopilot() {
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }
        TosochuSavedData data = TosochuSavedData.get(level.m_7654_());
        ServerPlayer target = cachedTarget == null ? null : level.m_7654_().m_6846_().m_11259_(cachedTarget);
        // The cached target is dropped when it is gone, in another level, dead or no longer a
        // runner. It is also re-resolved every 40 ticks so a nearer runner can take over.
        if (target == null || target.m_284548_() != level || !target.m_6084_() || data.getRole(target.m_20148_()) != PlayerRole.RUNNER || f_19797_ % 40 == 0) {
            // Picks the nearest live runner, leaving out spectators and the players the third
            // filter removes.
            target = level.m_6907_().stream()
                .filter(player -> player.m_6084_() && !player.m_5833_() && !player.m_7500_())
                .filter(player -> data.getRole(player.m_20148_()) == PlayerRole.RUNNER)
                .min(Comparator.comparingDouble(this::m_20280_))
                .orElse(null);
            cachedTarget = target == null ? null : target.m_20148_();
        }
        if (target == null) {
            yawInput = 0.0F;
            strafeInput = 0.0F;
            forwardInput = 0.0F;
            // With no target the drone hovers in place and bleeds 10% of its horizontal speed per
            // tick.
            liftInput = EventBalance.hoverInput(m_20184_().f_82480_, 0.0);
            m_20256_(m_20184_().m_82542_(0.9, 1.0, 0.9));
            return;
        }
        attackTarget(level, target);

        // Hold position a few blocks above the target.
        Vec3 desiredPoint = target.m_20182_().m_82520_(0.0, 7.0, 0.0);
        Vec3 error = desiredPoint.m_82546_(m_20182_());
        float desiredYaw = (float) Math.toDegrees(Math.atan2(-error.f_82479_, error.f_82481_));
        float yawError = Mth.m_14177_(desiredYaw - m_146908_());
        // Yaw input scales with the heading error, so a 30 degree error gives 0.67, saturating at
        // 45 degrees. Forward thrust is horizontal distance / 12, so 6 blocks gives 0.5. Above a
        // 75 degree error it only creeps at 0.15 while turning.
        yawInput = Mth.m_14036_(yawError / 45.0F, -1.0F, 1.0F);
        forwardInput = Math.abs(yawError) < 75.0F ? Mth.m_14036_((float) error.m_165924_() / 12.0F, 0.0F, 1.0F) : 0.15F;
        strafeInput = 0.0F;
        liftInput = EventBalance.hoverInput(m_20184_().f_82480_, error.f_82480_);
        if (error.m_165924_() < 5.0) {
            forwardInput = 0.0F;
            m_20256_(m_20184_().m_82542_(0.85, 1.0, 0.85));
        }

        // Looks ahead along the horizontal direction to the goal, at least 4 blocks and 14 ticks
        // of current speed, and also 10 ticks along the current velocity.
        Vec3 desired = error.m_82542_(1.0, 0.0, 1.0).m_82541_();
        double lookDistance = Math.max(4.0, m_20184_().m_165924_() * 14.0);
        if (!clearHull(desired.m_82490_(lookDistance)) || !clearHull(m_20184_().m_82490_(10.0))) {
            m_20256_(m_20184_().m_82542_(0.65, 0.85, 0.65));
            chooseAvoidanceSide();
            // Probes 3 blocks to the chosen side and only strafes there if that space is open. It
            // climbs when 3 blocks above is free, and otherwise holds height.
            Vec3 side = Vec3.m_82498_(0.0F, m_146908_() + 90.0F).m_82490_(avoidanceSide * 3);
            strafeInput = clearHull(side) ? avoidanceSide * 0.6F : 0.0F;
            forwardInput = 0.0F;
            liftInput = clearHull(new Vec3(0.0, 3.0, 0.0)) ? 0.7F : EventBalance.hoverInput(m_20184_().f_82480_, 0.0);
        }
        // Climbing is cancelled under a low ceiling, and any upward speed is cut to 30%.
        if (liftInput > 0.0F && !clearHull(new Vec3(0.0, 1.5, 0.0))) {
            liftInput = Math.min(0.0F, EventBalance.hoverInput(m_20184_().f_82480_, 0.0));
            m_20256_(m_20184_().m_82542_(1.0, m_20184_().f_82480_ > 0.0 ? 0.3 : 1.0, 1.0));
        }
        BlockPos below = m_20183_().m_6625_(4);
        if (!m_9236_().m_8055_(below).m_60795_()) {
            liftInput = Math.max(liftInput, 0.35F);
        }
        // Refreshing `controlTimeout` keeps the tick from zeroing these inputs and keeps the drone
        // counted as active for the chunk lease.
        controlTimeout = 5;
    }

    private void attackTarget(ServerLevel level, ServerPlayer target) {
        ServerPlayer pilot = owner == null ? null : level.m_7654_().m_6846_().m_11259_(owner);
        // Attacks need an online pilot who still has the hunter role, no cooldown, and a squared
        // distance of at most 324 (18 blocks).
        if (pilot == null || pulseCooldown > 0 || m_20280_(target) > 324.0
                || TosochuSavedData.get(level.m_7654_()).getRole(owner) != PlayerRole.HUNTER) {
            return;
        }
        Vec3 destination = target.m_146892_();
        // A block between the drone and the target's eyes cancels the shot without starting the
        // cooldown.
        if (level.m_45547_(new ClipContext(m_20182_(), destination, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .m_6662_() != HitResult.Type.MISS) {
            return;
        }
        // After a hit the next pulse waits 60 ticks. Damage is credited to the pilot, and the
        // 9-point particle line traces the beam.
        pulseCooldown = 60;
        target.m_6469_(level.m_269111_().m_269104_(this, pilot), 3.0F);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 0));
        for (int i = 0; i <= 8; i++) {
            Vec3 point = m_20182_().m_165921_(destination, i / 8.0);
            level.m_8767_(ParticleTypes.f_175830_, point.f_82479_, point.f_82480_, point.f_82481_, 2, 0.04, 0.04, 0.04, 0.01);
        }
    }

    /**
     * Sets the synced state directly, and the setters still clamp health and mask the rotors to
     * four bits.
     */
    public void applyRemoteState(float health, int rotors, boolean autopilot, boolean powered) {
        setHealth(health);
        setRotorMask(rotors);
        setAutopilot(autopilot);
        this.f_19804_.m_135381_(POWERED, powered);
    }

    private boolean clearHull(Vec3 motion) {
        // Sweeps the inflated box in steps of about half a block, between 1 and 32 steps. A
        // 4-block move checks 8 positions. An unloaded position counts as blocked.
        int steps = Math.min(32, Math.max(1, (int) Math.ceil(motion.m_82553_() / 0.5)));
        for (int i = 1; i <= steps; i++) {
            AABB box = m_20191_().m_82400_(0.2).m_82383_(motion.m_82490_((double) i / steps));
            if (!m_9236_().m_46805_(BlockPos.m_274446_(box.m_82399_())) || !m_9236_().m_45756_(this, box)) {
                return false;
            }
        }
        return true;
    }

    public void setControls(float forward, float strafe, float lift, float yaw) {
        // Total input below 0.01 counts as none.
        boolean hasInput = Math.abs(forward) + Math.abs(strafe) + Math.abs(lift) + Math.abs(yaw) > 0.01F;
        // Under autopilot, an empty input only matters during an override. It stops the drone in
        // place for that override rather than handing control straight back.
        if (isAutopilot() && !hasInput) {
            if (manualOverrideTicks > 0) {
                yawInput = 0.0F;
                liftInput = 0.0F;
                strafeInput = 0.0F;
                forwardInput = 0.0F;
                controlTimeout = 8;
            }
            return;
        }
        if (hasInput && isAutopilot()) {
            // Any real input during autopilot pauses the autopilot for 20 ticks, and each later
            // input extends the pause.
            manualOverrideTicks = 20;
        }
        forwardInput = EventBalance.safeInput(forward);
        strafeInput = EventBalance.safeInput(strafe);
        liftInput = EventBalance.safeInput(lift);
        yawInput = EventBalance.safeInput(yaw);
        controlTimeout = 8;
    }
    private void chooseAvoidanceSide() {
        // Re-evaluates the side at most once per 40 ticks so the drone does not flip back and
        // forth. Ties choose right.
        if (f_19797_ < avoidanceUntil) return;
        Vec3 right = Vec3.m_82498_(0.0F, m_146908_() + 90.0F);
        double rightClearance = clearance(right);
        double leftClearance = clearance(right.m_82490_(-1.0));
        avoidanceSide = rightClearance >= leftClearance ? 1 : -1;
        avoidanceUntil = f_19797_ + 40;
    }

    /**
     * Returns the squared distance to the first block hit within 6 blocks, or to the probe end
     * when nothing is hit.
     */
    private double clearance(Vec3 direction) {
        return m_9236_().m_45547_(new ClipContext(m_20182_(), m_20182_().m_82549_(direction.m_82490_(6.0)),
            ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_82450_().m_82557_(m_20182_());
    }

    /**
     * Client position updates are interpolated over 1 to 5 ticks. A jump with squared distance
     * above 4096 (64 blocks) snaps instead.
     */
    @Override public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) { interpolationTarget = new Vec3(x, y, z); interpolationYaw = yaw; interpolationPitch = pitch; interpolationSteps = Math.max(1, Math.min(5, steps)); if (m_20182_().m_82557_(interpolationTarget) > 4096.0) { m_6034_(x, y, z); m_146922_(yaw); m_146926_(pitch); interpolationSteps = 0; } }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only the server applies damage, and non-finite or non-positive amounts are ignored.
        if (m_6673_(source) || m_9236_().f_46443_) {
            return false;
        }
        if (!Float.isFinite(amount) || amount <= 0.0F) {
            return false;
        }
        // Incoming damage is cut by 30%, and only hits of 12 or more can break a rotor.
        damageDrone(amount * 0.7F, amount >= 12.0F);
        return true;
    }

    private void damageDrone(float amount, boolean canBreakRotor) {
        setHealth(getHealth() - amount);
        // Break chance is the damage / 80, capped at 35%. A 14-point hit gives 17.5%, and one
        // random working rotor is cleared.
        if (canBreakRotor && getRotorMask() != 0 && f_19796_.m_188501_() < Math.min(0.35F, amount / 80.0F)) {
            int[] active = IntStream.range(0, 4).filter(i -> (getRotorMask() & (1 << i)) != 0).toArray();
            if (active.length > 0) {
                int broken = active[f_19796_.m_188503_(active.length)];
                setRotorMask(getRotorMask() & ~(1 << broken));
            }
        }
        if (getHealth() <= 0.0F) {
            destroyDrone(true);
        }
    }

    public void selfDestruct() {
        if (!m_9236_().f_46443_) {
            destroyDrone(true);
        }
    }

    private void destroyDrone(boolean explode) {
        // The `destroying` flag makes destruction run once, even if damage and self-destruct land
        // together. The lease is released before removal.
        if (destroying || !(m_9236_() instanceof ServerLevel level)) {
            return;
        }
        destroying = true;
        releaseChunkTicket(level);
        DroneManager.onDroneDestroyed(this);
        m_146870_();
        if (explode) {
            level.m_254849_(this, m_20185_(), m_20186_(), m_20189_(), 6.0F, Level.ExplosionInteraction.TNT);
        }
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Only the owner holding the required item can repair, and a drone that is already at full
        // health with all rotors gets no repair.
        if (m_9236_().f_46443_ || !player.m_20148_().equals(owner) || !player.m_21120_(hand).m_150930_(
                Items.f_42416_) || (getHealth() >= MAX_HEALTH && getRotorMask() == 0b1111)) {
            return InteractionResult.PASS;
        }
        // Adds 25 health up to 100, restores all rotors, and consumes one item unless the player
        // has the ability flag checked here.
        setHealth(Math.min(MAX_HEALTH, getHealth() + 25.0F));
        setRotorMask(0b1111);
        if (!player.m_150110_().f_35937_) {
            player.m_21120_(hand).m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }

    public float getHealth() { return f_19804_.m_135370_(HEALTH); }

    public void setHealth(float value) {
        // Clamps to 0..100, and a NaN or infinite value resets health to full.
        f_19804_.m_135381_(HEALTH, Float.isFinite(value) ? Mth.m_14036_(value, 0.0F, MAX_HEALTH) : MAX_HEALTH);
    }

    public int getRotorMask() { return f_19804_.m_135370_(ROTOR_MASK); }
    public void setRotorMask(int mask) { f_19804_.m_135381_(ROTOR_MASK, mask & 0b1111); }
    public boolean isAutopilot() { return f_19804_.m_135370_(AUTOPILOT); }
    public void setAutopilot(boolean enabled) { f_19804_.m_135381_(AUTOPILOT, enabled); }
    public boolean isPowered() { return f_19804_.m_135370_(POWERED); }
    public float getRotorAngle(float partialTick) { return rotorAngle + partialTick * (isPowered() ? 42.0F : 7.0F); }
    public UUID getOwnerUUID() { return owner; }
    /**
     * The owner always passes this check, and other players fall back to the default rule.
     */
    @Override public boolean m_6459_(ServerPlayer player) { return player.m_20148_().equals(owner) || super.m_6459_(player); }

    @Override
    public void m_142687_(RemovalReason reason) {
        // The lease is released only for removal reasons that satisfy the reason check, and always
        // before the parent removal runs.
        if (reason.m_146965_() && m_9236_() instanceof ServerLevel level) {
            releaseChunkTicket(level);
        }
        super.m_142687_(reason);
    }
    public void setOwnerUUID(UUID owner) { this.owner = owner; }
    @Override public boolean m_6087_() { return true; }

    @Override protected void m_7378_(CompoundTag tag) {
        chunkLease.load(tag);
        if (tag.m_128403_("Owner")) owner = tag.m_128342_("Owner");
        // A missing health tag means full health. Older saves are scaled by 2.5, so 40 becomes
        // 100.
        float savedHealth = tag.m_128441_("Health") ? tag.m_128457_("Health") : MAX_HEALTH;
        // Saves without a durability version used a smaller health scale.
        if (tag.m_128441_("Health") && !tag.m_128441_("DurabilityVersion")) savedHealth *= 2.5F;
        setHealth(savedHealth);
        // A missing rotor tag restores all four rotors, and an absent autopilot flag loads as off.
        setRotorMask(tag.m_128441_("Rotors") ? tag.m_128451_("Rotors") : 0b1111);
        setAutopilot(tag.m_128471_("Autopilot"));
    }

    @Override protected void m_7380_(CompoundTag tag) {
        chunkLease.save(tag);
        if (owner != null) tag.m_128362_("Owner", owner);
        tag.m_128350_("Health", getHealth());
        // Writing the version marker stops the next load from scaling health by 2.5 again.
        tag.m_128405_("DurabilityVersion", 1);
        tag.m_128405_("Rotors", getRotorMask());
        tag.m_128379_("Autopilot", isAutopilot());
    }

    @Override public Packet<ClientGamePacketListener>
        m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
