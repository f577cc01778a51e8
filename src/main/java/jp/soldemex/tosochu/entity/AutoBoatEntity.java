/*
 * A boat that drives itself on the server when a player or a player clone rides it, steering a few
 * degrees per call toward a goal and landing its rider on nearby dry ground. The main update
 * clears the previous forward push, keeps the chunk lease held while a player or clone rides, then
 * either steers for the clone or plans and steers for the player. The forward push is stored in a
 * field and added during the movement override. Boats marked with the persistent
 * "tosochu_clone_boat" flag drop nothing, break at once when damaged, and vanish once they have no
 * rider.
 */
package jp.soldemex.tosochu.entity;

import java.util.Comparator;

import jp.soldemex.tosochu.game.EntityChunkLease;
import jp.soldemex.tosochu.game.PlayerRole;
import jp.soldemex.tosochu.game.TosochuSavedData;
import jp.soldemex.tosochu.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class AutoBoatEntity extends Boat {
    /**
     * Horizontal goal. Replanned every 20 ticks or whenever it is null, and cleared when no player
     * rides.
     */
    private Vec3 destination;
    /**
     * Position where the current player ride began. Planning ignores land within 128 blocks of it.
     */
    private Vec3 origin;
    /**
     * When true, the boat unloads the rider once it reaches a landing spot near the destination.
     */
    private boolean dock;
    /**
     * Makes returnItem run at most once per boat.
     */
    private boolean returned;
    /**
     * Forward push for the next movement. It is set at the end of an update, added during the next
     * update's super call, then reset to zero, so it never builds up.
     */
    private Vec3 propulsion = Vec3.f_82478_;
    private final EntityChunkLease chunks = new EntityChunkLease();

    public AutoBoatEntity(EntityType<? extends AutoBoatEntity> type, Level level) { super(type, level); }

    @Override
    public boolean m_6109_() { return !m_9236_().f_46443_; }

    @Override
    public LivingEntity m_6688_() { return null; }

    // Clone boats drop nothing; regular ones drop the auto boat item.
    @Override
    public Item m_38369_() {
        return this.getPersistentData().m_128471_("tosochu_clone_boat") ? Items.f_41852_ : ModItems.AUTO_BOAT.get();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.getPersistentData().m_128471_("tosochu_clone_boat")) {
            if (!m_9236_().f_46443_) this.m_146870_();
            return true;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    protected void m_7840_(double movement, boolean grounded, BlockState state, BlockPos pos) {
        if (this.getPersistentData().m_128471_("tosochu_clone_boat")) {
            // Clone boats reset this accumulated value and skip the parent handling.
            this.f_19789_ = 0.0F;
            return;
        }
        super.m_7840_(movement, grounded, state, pos);
    }

    @Override
    public ItemStack m_142340_() { return new ItemStack(this.m_38369_()); }

    @Override
    public void m_6478_(MoverType type, Vec3 motion) {
        // Only self-driven movement in water on the server is changed. The push is added to this
        // move and to the stored velocity, then horizontal motion is scaled by 1.3, for example
        // (0.1, 0, 0) becomes (0.13, 0, 0).
        if (!m_9236_().f_46443_ && type == MoverType.SELF && this.m_20069_()) {
            if (this.m_146895_() instanceof ServerPlayer) {
                motion = motion.m_82549_(this.propulsion);
                this.m_20256_(this.m_20184_().m_82549_(this.propulsion));
            }
            motion = motion.m_82542_(1.3D, 1.0D, 1.3D);
        }
        super.m_6478_(type, motion);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Cleared after the parent update has used it, so a push set in one update drives exactly
        // one later update.
        this.propulsion = Vec3.f_82478_;
        if (m_9236_().f_46443_ || this.m_213877_()) return;
        this.chunks.update(this, this.m_146895_() instanceof ServerPlayer || this.m_146895_() instanceof PlayerCloneEntity);
        // A clone steers toward its target, its owner or straight ahead, and gets off once it reaches land.
        if (this.m_146895_() instanceof PlayerCloneEntity clone) {
            ServerPlayer owner = clone.ownerId() == null ? null : ((ServerLevel) m_9236_()).m_7654_().m_6846_()
                .m_11259_(clone.ownerId());
            LivingEntity target = clone.m_5448_();
            Vec3 goal = target != null ? target.m_20182_()
                : owner != null && owner.m_9236_() == m_9236_() ? owner.m_20182_()
                : m_20182_().m_82549_(Vec3.m_82498_(0.0F, m_146908_()).m_82490_(24.0D));
            if (clone.role() == PlayerRole.RUNNER && target != null) {
                // A runner clone flees: its goal becomes 30 blocks away from the target along the
                // flat line from target to boat.
                goal = m_20182_().m_82549_(m_20182_().m_82546_(target.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D).m_82541_()
                    .m_82490_(30.0D));
            }
            Vec3 direction = goal.m_82546_(m_20182_()).m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
            float desired = (float) Math.toDegrees(Math.atan2(-direction.f_82479_, direction.f_82481_));
            m_146922_(m_146908_() + Mth.m_14036_(Mth.m_14177_(desired - m_146908_()), -5.0F, 5.0F));
            Vec3 forward = Vec3.m_82498_(0.0F, m_146908_());
            // Keeps paddling while water is ahead, or while no landing exists, with a 0.035 push
            // only when there is water.
            if (waterAhead(forward, 2) || landing(forward) == null) {
                m_20256_(m_20184_().m_82549_(forward.m_82490_(waterAhead(forward, 2) ? 0.035D : 0.0D)));
                m_38339_(true, true);
                return;
            }
            BlockPos shore = landing(forward);
            // The clone dismounts and is placed at the centre of the landing block.
            clone.m_8127_();
            clone.m_6034_(shore.m_123341_() + 0.5D, shore.m_123342_(), shore.m_123343_() + 0.5D);
            if (this.getPersistentData().m_128471_("tosochu_clone_boat")) this.m_146870_();
            return;
        }
        // A clone boat the clone has left is removed.
        if (this.getPersistentData().m_128471_("tosochu_clone_boat") && !this.m_20160_()) {
            this.m_146870_();
            return;
        }
        if (!(this.m_146895_() instanceof ServerPlayer rider)) {
            this.destination = null;
            this.origin = null;
            this.dock = false;
            this.m_38339_(false, false);
            return;
        }
        // Recorded once per ride, because the reset above clears it when no player rides.
        if (this.origin == null) this.origin = m_20182_();
        if (f_19797_ % 20 == 0 || destination == null) plan(rider);
        if (destination == null) {
            m_38339_(false, false);
            return;
        }
        Vec3 delta = destination.m_82546_(m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
        Vec3 direction = delta.m_82541_();
        BlockPos landing = landing(direction);
        // Delta has y zeroed, so the 8-block test is horizontal only.
        if (dock && landing != null && (delta.m_82553_() < 8.0D || f_19862_)) {
            returnItem(rider, landing);
            return;
        }
        if (!m_20069_()) {
            m_38339_(false, false);
            return;
        }
        float desired = (float) Math.toDegrees(Math.atan2(-direction.f_82479_, direction.f_82481_));
        float turn = Mth.m_14036_(Mth.m_14177_(desired - m_146908_()), -5.0F, 5.0F);
        m_146922_(m_146908_() + turn);
        Vec3 forward = Vec3.m_82498_(0.0F, m_146908_());
        // With no water three blocks ahead, the boat slows horizontally to 65% and probes wider
        // angles four blocks out. It turns only 8° toward the side of the first open one, so 180
        // counts as a right turn. With no way out and a landing spot in reach, it docks anyway.
        if (!waterAhead(forward, 3)) {
            m_20256_(m_20184_().m_82542_(0.65D, 1.0D, 0.65D));
            boolean found = false;
            // Try turning toward open water in widening angles.
            for (int angle : new int[]{30, -30, 60, -60, 90, -90, 135, -135, 180}) {
                Vec3 candidate = Vec3.m_82498_(0.0F, m_146908_() + angle);
                if (waterAhead(candidate, 4)) {
                    m_146922_(m_146908_() + Math.signum(angle) * 8.0F);
                    found = true;
                    break;
                }
            }
            if (!found && dock && landing != null) returnItem(rider, landing);
            m_38339_(found, found);
            return;
        }
        // Full throttle only when the heading is within 60° of the goal. A sharper turn uses the
        // slow 0.012 push.
        double throttle = Math.abs(Mth.m_14177_(desired - m_146908_())) < 60.0D ? 0.040D : 0.012D;
        this.propulsion = forward.m_82490_(throttle);
        m_38339_(true, true);
    }

    // Hunters head for the nearest runner; everyone else looks for dry land far from where the ride began.
    private void plan(ServerPlayer rider) {
        var role = TosochuSavedData.get(rider.f_8924_).getRole(rider.m_20148_());
        if (role == PlayerRole.HUNTER) {
            // Nearest living runner that is not flagged by the two player checks, measured from
            // the boat. Docking is planned only if that runner is out of water and not in a boat.
            ServerPlayer runner = rider.m_284548_().m_6907_().stream().filter(p -> p.m_6084_()
                && !p.m_5833_() && !p.m_7500_()
                && TosochuSavedData.get(rider.f_8924_).getRole(p.m_20148_()) == PlayerRole.RUNNER)
                .min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
            if (runner != null) {
                destination = runner.m_20182_();
                dock = !runner.m_20069_() && !(runner.m_20202_() instanceof Boat);
            } else destination = null;
            return;
        }
        // Non-hunters keep a goal 256 blocks ahead and refresh it once within 4 blocks, since 16
        // is a squared distance.
        if (destination == null || m_20182_().m_82557_(destination) < 16.0D) {
            destination = m_20182_().m_82549_(Vec3.m_82498_(0.0F, m_146908_()).m_82490_(256.0D));
        }
        dock = false;
        // Scans 16 headings 22.5° apart at 64, 128, 192 and 256 blocks. The first ground block
        // that is on the heightmap surface, passes the block test and holds no fluid becomes the
        // goal, targeting the block above it.
        for (int i = 0; i < 16; i++) {
            Vec3 direction = Vec3.m_82498_(0.0F, m_146908_() + i * 22.5F);
            for (int distance = 64; distance <= 256; distance += 64) {
                BlockPos pos = BlockPos.m_274446_(m_20182_().m_82549_(direction.m_82490_(distance)));
                if (!m_9236_().m_46805_(pos) || origin.m_82557_(Vec3.m_82512_(pos)) < 128.0D * 128.0D) continue;
                int y = m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_());
                BlockPos ground = new BlockPos(pos.m_123341_(), y - 1, pos.m_123343_());
                if (m_9236_().m_8055_(ground).m_280555_() && m_9236_().m_6425_(ground)
                    .m_76178_()) {
                    destination = Vec3.m_82512_(ground.m_7494_());
                    dock = true;
                    return;
                }
            }
        }
        // If no land is found but the boat is already over 128 blocks from where the ride began,
        // it docks at whatever shore it meets.
        if (m_20182_().m_82557_(origin) > 128.0D * 128.0D) dock = true;
    }

    private boolean waterAhead(Vec3 direction, int distance) {
        for (int i = 1; i <= distance; i++) {
            Vec3 offset = direction.m_82490_(i);
            BlockPos pos = BlockPos.m_274446_(m_20182_().m_82549_(offset));
            // Each step fails if the position fails the level check or the boat's box moved by the
            // offset fails the level's test. It also fails when neither the block nor the one
            // below holds water.
            if (!m_9236_().m_46805_(pos) || !m_9236_().m_45756_(this, m_20191_().m_82383_(offset))) return false;
            if (!m_9236_().m_6425_(pos).m_205070_(FluidTags.f_13131_) && !m_9236_().m_6425_(pos.m_7495_())
                .m_205070_(FluidTags.f_13131_)) return false;
        }
        return true;
    }

    // Finds a dry, sturdy spot with room for a player within three blocks ahead.
    private BlockPos landing(Vec3 direction) {
        // Searches nearest distance first and lowest height first. A spot needs an upward-sturdy
        // block below, no fluid at feet or below, and room for a 0.6 by 1.8 box.
        for (int distance = 1; distance <= 3; distance++) {
            for (int y = -1; y <= 2; y++) {
                BlockPos feet = BlockPos.m_274446_(m_20182_().m_82549_(direction.m_82490_(distance))).m_7918_(0, y, 0);
                if (m_9236_().m_8055_(feet.m_7495_()).m_60783_(m_9236_(), feet.m_7495_(), Direction.UP)
                    && m_9236_().m_6425_(feet.m_7495_()).m_76178_() && m_9236_().m_6425_(feet).m_76178_()
                    && m_9236_().m_45772_(new AABB(feet.m_123341_() + 0.2D, feet.m_123342_(), feet.m_123343_() + 0.2D,
                    feet.m_123341_() + 0.8D, feet.m_123342_() + 1.8D, feet.m_123343_() + 0.8D))) return feet;
            }
        }
        return null;
    }

    private void returnItem(ServerPlayer rider, BlockPos shore) {
        if (returned) return;
        returned = true;
        m_20153_();
        // The rider goes to the block centre and gets the boat item, which is dropped when the
        // inventory cannot take it, before the boat is removed.
        rider.m_6021_(shore.m_123341_() + 0.5D, shore.m_123342_(), shore.m_123343_() + 0.5D);
        ItemStack item = new ItemStack(m_38369_());
        if (!rider.m_150109_().m_36054_(item)) rider.m_36176_(item, false);
        this.m_146870_();
    }

    @Override
    protected int m_213801_() { return 1; }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Releases the chunk lease only for removal reasons whose flag is set, before the parent
        // removal runs.
        if (reason.m_146965_()) this.chunks.update(this, false);
        super.m_142687_(reason);
    }

    @Override
    protected void m_7380_(CompoundTag tag) { super.m_7380_(tag);
        // Lease state is written alongside the parent data and restored by the matching read
        // below.
        this.chunks.save(tag); }

    @Override
    protected void m_7378_(CompoundTag tag) { super.m_7378_(tag);
        this.chunks.load(tag); }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
