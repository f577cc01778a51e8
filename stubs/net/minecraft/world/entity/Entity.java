// Stand-in for Minecraft 1.20.1's Entity (with Forge's IForgeEntity parts): position, motion, block collisions, riding, NBT, removal.
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.*;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.*;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;


public abstract class Entity implements CommandSource {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    public int f_19797_, tickCount;
    protected final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public float f_19789_;
    public boolean f_19794_, f_19811_, f_19812_, f_19862_, f_19863_, f_19864_;
    public int f_19802_;
    public double f_19854_, f_19855_, f_19856_;
    public float f_19859_, f_19860_;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private boolean onGround;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private final Set<String> tags = new HashSet<>();
    private Component customName;
    private boolean noGravity, invulnerable, shiftKeyDown, sprinting;
    private int remainingFireTicks = -1, airSupply = 300;
    private Pose pose = Pose.STANDING;
    protected List<ItemEntity> captureDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        m_6034_(0.0D, 0.0D, 0.0D);
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    // identity
    public UUID m_20148_() { return uuid; }
    public UUID getUUID() { return m_20148_(); }
    public void m_20084_(UUID id) { uuid = id; }
    public int m_19879_() { return id; }
    public int getId() { return m_19879_(); }
    public void m_20234_(int id) { this.id = id; }
    public EntityType<?> m_6095_() { return type; }
    public EntityType<?> getType() { return m_6095_(); }
    public Level m_9236_() { return level; }
    public Level level() { return m_9236_(); }
    public void m_284535_(Level level) { this.level = level; }
    public SynchedEntityData getEntityData() { return f_19804_; }
    public RandomSource m_217043_() { return f_19796_; }
    public DamageSources m_269291_() { return level.m_269111_(); }
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
    public Set<String> m_19880_() { return tags; }
    public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); }

    // tick count: the level increments f_19797_ before tick(); the official name follows
    protected void syncTickCount() { tickCount = f_19797_; }

    // position and rotation
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 position() { return m_20182_(); }
    public BlockPos m_20183_() { return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)); }
    public BlockPos blockPosition() { return m_20183_(); }
    public BlockPos m_20099_() { return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y - 0.2D), Mth.m_14107_(z)); }
    public ChunkPos m_146902_() { return new ChunkPos(m_20183_()); }
    public ChunkPos chunkPosition() { return m_146902_(); }
    public final double m_20185_() { return x; }
    public final double getX() { return x; }
    public final double m_20186_() { return y; }
    public final double m_20189_() { return z; }
    public final double getZ() { return z; }
    public int m_146903_() { return Mth.m_14107_(x); }
    public int m_146904_() { return Mth.m_14107_(y); }
    public int m_146907_() { return Mth.m_14107_(z); }
    /**
     * Width and height come only from the type and ignore pose and baby scale, unlike Minecraft's
     * per-pose dimensions. Eye height is always 0.85 of the type's height here, where Minecraft
     * lets each kind and pose set its own.
     */
    public float m_20205_() { return type.width(); }
    public float m_20206_() { return type.height(); }
    public float m_20192_() { return type.eyeHeight(); }
    public final double m_20188_() { return y + m_20192_(); }
    public final Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public Vec3 m_20299_(float partial) {
        return new Vec3(f_19854_ + (x - f_19854_) * partial, f_19855_ + (y - f_19855_) * partial + m_20192_(), f_19856_ + (z - f_19856_) * partial);
    }

    public final AABB m_20191_() {
        double w = m_20205_() / 2.0D;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public final void setPos(Vec3 pos) { m_146884_(pos); }
    public void setOldPosAndRot() {
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_146922_(yRot);
        m_146926_(xRot);
        m_6034_(x, y, z);
        setOldPosAndRot();
    }

    public void m_6027_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }

    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    public float m_146908_() { return yRot; }
    public float getYRot() { return m_146908_(); }
    public float m_146909_() { return xRot; }
    public float getXRot() { return m_146909_(); }
    public void m_146922_(float rot) { if (Float.isFinite(rot)) yRot = rot; }
    public void m_146926_(float rot) { if (Float.isFinite(rot)) xRot = rot; }
    public void m_5616_(float rot) { }
    public float m_6080_() { return 0.0F; }
    public float getYHeadRot() { return m_6080_(); }

    public final Vec3 m_20171_(float xRot, float yRot) {
        float p = xRot * ((float) Math.PI / 180F), w = -yRot * ((float) Math.PI / 180F);
        float cw = (float) Math.cos(w), sw = (float) Math.sin(w), cp = (float) Math.cos(p), sp = (float) Math.sin(p);
        return new Vec3(sw * cp, -sp, cw * cp);
    }

    public float m_5686_(float partial) { return m_146909_(); }
    public float m_5675_(float partial) { return m_146908_(); }
    public final Vec3 m_20252_(float partial) { return m_20171_(m_5686_(partial), m_5675_(partial)); }
    public Vec3 m_20154_() { return m_20252_(1.0F); }

    public HitResult m_19907_(double distance, float partial, boolean fluids) {
        Vec3 eye = m_20299_(partial);
        Vec3 end = eye.m_82549_(m_20252_(partial).m_82490_(distance));
        return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public double distanceToSqr(Entity e) { return m_20280_(e); }
    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    // motion
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(Vec3 v) { m_20256_(v); }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public void m_5997_(double x, double y, double z) {
        m_20256_(deltaMovement.m_82520_(x, y, z));
        f_19812_ = true;
    }

    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean v) { noGravity = v; }
    public void m_183634_() { f_19789_ = 0.0F; }

    // Moves by delta, stopping at solid blocks per axis (Y first), as the game's collide() does with full cubes.
    public void m_6478_(MoverType type, Vec3 delta) {
        if (f_19794_) {
            m_6034_(x + delta.f_82479_, y + delta.f_82480_, z + delta.f_82481_);
            f_19862_ = f_19863_ = false;
            return;
        }
        // Each block counts either as a full cube or as empty, and there is no step-up. A walking
        // mob therefore stops at a slab or a one-block ledge that Minecraft's move would let it
        // climb using its step height.
        AABB box = m_20191_();
        double dy = clip(box, 1, delta.f_82480_);
        box = box.m_82386_(0.0D, dy, 0.0D);
        boolean xFirst = Math.abs(delta.f_82479_) >= Math.abs(delta.f_82481_);
        double dx = 0.0D, dz = 0.0D;
        if (xFirst) {
            dx = clip(box, 0, delta.f_82479_);
            box = box.m_82386_(dx, 0.0D, 0.0D);
        }
        dz = clip(box, 2, delta.f_82481_);
        box = box.m_82386_(0.0D, 0.0D, dz);
        if (!xFirst) dx = clip(box, 0, delta.f_82479_);
        m_6034_(x + dx, y + dy, z + dz);
        boolean cx = dx != delta.f_82479_, cz = dz != delta.f_82481_;
        f_19862_ = cx || cz;
        f_19863_ = dy != delta.f_82480_;
        onGround = f_19863_ && delta.f_82480_ < 0.0D;
        BlockPos on = m_20099_();
        m_7840_(dy, onGround, level.m_8055_(on), on);
        if (!isRemoved()) {
            Vec3 v = deltaMovement;
            m_20334_(cx ? 0.0D : v.f_82479_, f_19863_ ? 0.0D : v.f_82480_, cz ? 0.0D : v.f_82481_);
        }
        for (Entity p : new ArrayList<>(passengers)) m_7332_(p);
    }

    private double clip(AABB box, int axis, double d) {
        if (d == 0.0D) return 0.0D;
        double[] min = {box.f_82288_, box.f_82289_, box.f_82290_}, max = {box.f_82291_, box.f_82292_, box.f_82293_};
        double[] lo = min.clone(), hi = max.clone();
        if (d > 0) hi[axis] += d; else lo[axis] += d;
        int x0 = Mth.m_14107_(lo[0] + 1.0E-7D), x1 = Mth.m_14107_(hi[0] - 1.0E-7D), y0 = Mth.m_14107_(lo[1] + 1.0E-7D),
                y1 = Mth.m_14107_(hi[1] - 1.0E-7D), z0 = Mth.m_14107_(lo[2] + 1.0E-7D), z1 = Mth.m_14107_(hi[2] - 1.0E-7D);
        for (int bx = x0; bx <= x1; bx++) for (int by = y0; by <= y1; by++) for (int bz = z0; bz <= z1; bz++) {
            int[] b = {bx, by, bz};
            boolean overlaps = true;
            for (int a = 0; a < 3; a++)
                if (a != axis && (b[a] + 1 <= min[a] + 1.0E-7D || b[a] >= max[a] - 1.0E-7D)) overlaps = false;
            if (!overlaps || !level.m_8055_(new BlockPos(bx, by, bz)).m_280555_()) continue;
            if (d > 0 && b[axis] >= max[axis] - 1.0E-7D) d = Math.min(d, b[axis] - max[axis]);
            else if (d < 0 && b[axis] + 1 <= min[axis] + 1.0E-7D) d = Math.max(d, b[axis] + 1 - min[axis]);
        }
        return d;
    }

    protected void m_7840_(double dy, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            // The landing block is never consulted, so fall damage always uses multiplier 1.
            // Minecraft routes this through the block's fallOn, so hay bales reduce the damage and
            // slime blocks cancel it.
            if (f_19789_ > 0.0F) m_142535_(f_19789_, 1.0F, m_269291_().m_268989_());
            m_183634_();
        } else if (dy < 0.0D) f_19789_ -= (float) dy;
    }

    /**
     * This only returns false here, while Minecraft's Entity.causeFallDamage first passes the fall
     * on to each passenger.
     */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    public boolean m_20069_() {
        AABB b = m_20191_().m_82406_(0.001D);
        for (int bx = Mth.m_14107_(b.f_82288_); bx <= Mth.m_14107_(b.f_82291_); bx++)
            for (int by = Mth.m_14107_(b.f_82289_); by <= Mth.m_14107_(b.f_82292_); by++)
                for (int bz = Mth.m_14107_(b.f_82290_); bz <= Mth.m_14107_(b.f_82293_); bz++)
                    if (level.m_6425_(new BlockPos(bx, by, bz)).m_205070_(FluidTags.f_13131_)) return true;
        return false;
    }

    public boolean m_5842_() { return level.m_6425_(BlockPos.m_274561_(x, m_20188_(), z)).m_205070_(FluidTags.f_13131_); }

    // tick
    public void m_8119_() { m_6075_(); }

    public void m_6075_() {
        syncTickCount();
        setOldPosAndRot();
        if (vehicle != null && vehicle.isRemoved()) m_8127_();
        if (f_19802_ > 0) --f_19802_;
        if (m_20069_()) {
            m_183634_();
            remainingFireTicks = Math.min(remainingFireTicks, 0);
        }
        // Fire only counts down here and never hurts. On the server, Minecraft deals 1 fire damage
        // whenever the count is a multiple of 20, and fire-immune entities count down by 4.
        if (remainingFireTicks > 0) --remainingFireTicks;
    }

    // state flags
    public boolean m_20142_() { return sprinting; }
    public void m_6858_(boolean v) { sprinting = v; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean v) { shiftKeyDown = v; }
    public boolean m_6047_() { return pose == Pose.CROUCHING; }
    public Pose m_20089_() { return pose; }
    public void m_20124_(Pose pose) { this.pose = pose; }
    /**
     * This is ignored here, unlike Minecraft, which stores the swimming flag in the synched entity
     * data.
     */
    public void m_20282_(boolean v) { }
    public int m_6062_() { return 300; }
    public int m_20146_() { return airSupply; }
    public void m_20301_(int air) { airSupply = air; }
    public int m_20094_() { return remainingFireTicks; }
    public void m_7311_(int ticks) { remainingFireTicks = ticks; }
    /**
     * Fire Protection is not applied here. Minecraft shortens the duration for living entities by
     * their armor's Fire Protection before comparing.
     */
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public boolean m_6060_() { return remainingFireTicks > 0; }
    public void m_20095_() { remainingFireTicks = 0; }
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean v) { invulnerable = v; }
    public boolean m_6673_(DamageSource source) {
        return isRemoved() || invulnerable && !(source.m_7639_() instanceof Player p && p.m_7500_()) && !source.m_269533_(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    public boolean m_5833_() { return false; }
    /**
     * This is always false here, unlike Minecraft, which compares scoreboard teams.
     */
    public boolean m_7307_(Entity other) { return false; }
    public boolean m_6087_() { return false; }
    public boolean m_6097_() { return true; }
    public boolean m_6459_(ServerPlayer player) { return true; }
    public boolean m_6109_() {
        LivingEntity c = m_6688_();
        return c instanceof Player p ? p.m_7578_() : !level.f_46443_;
    }

    public void m_5834_() { f_19864_ = true; }

    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        m_5834_();
        return false;
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }
    public Packet<ClientGamePacketListener> getAddEntityPacket() { return m_5654_(); }

    // names and messages
    public Component m_7755_() { return customName != null ? customName : m_5677_(); }
    protected Component m_5677_() { return type.m_20676_(); }
    public Component m_5446_() { return m_7755_(); }
    public void m_6593_(Component name) { customName = name; }
    public void m_20340_(boolean v) { }
    public String m_6302_() { return uuid.toString(); }
    public void m_213846_(Component message) { }

    // riding
    public boolean m_20159_() { return vehicle != null; }
    public boolean m_20160_() { return !passengers.isEmpty(); }
    public Entity m_20202_() { return vehicle; }
    public Entity m_20201_() { return vehicle == null ? this : vehicle.m_20201_(); }
    public List<Entity> m_20197_() { return List.copyOf(passengers); }
    public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean m_20363_(Entity e) { return passengers.contains(e); }
    public LivingEntity m_6688_() { return null; }
    public boolean m_20329_(Entity vehicle) { return m_7998_(vehicle, false); }

    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this) return false;
        for (Entity v = vehicle.vehicle; v != null; v = v.vehicle) if (v == this) return false;
        if (!force && !vehicle.m_7310_(this)) return false;
        if (m_20159_()) m_8127_();
        m_20124_(Pose.STANDING);
        this.vehicle = vehicle;
        vehicle.m_20348_(this);
        return true;
    }

    public void m_8127_() {
        if (vehicle != null) {
            Entity v = vehicle;
            vehicle = null;
            v.m_20351_(this);
            // This lifts the rider to at least the top of the vehicle's box, which Minecraft's
            // removeVehicle does not do. There the position is left unchanged.
            m_6034_(x, Math.max(y, v.m_20191_().f_82292_), z);
        }
    }

    public void m_20153_() { for (Entity p : new ArrayList<>(passengers)) p.m_8127_(); }

    protected void m_20348_(Entity passenger) {
        passengers.add(passenger);
        m_7332_(passenger);
    }

    protected void m_20351_(Entity passenger) { passengers.remove(passenger); }
    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }
    public double m_6048_() { return m_20206_() * 0.75D; }
    public double m_6049_() { return 0.0D; }

    public void m_7332_(Entity passenger) {
        if (m_20363_(passenger)) passenger.m_6034_(x, y + m_6048_() + passenger.m_6049_(), z);
    }

    // removal
    public boolean m_6084_() { return !isRemoved(); }
    public final boolean m_213877_() { return removalReason != null; }
    public final boolean isRemoved() { return m_213877_(); }
    public final void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (reason.m_146965_()) m_8127_();
        // The level gets no removal callback here, while Minecraft's setRemoved notifies the
        // level's entity callback so the entity leaves the level's lookups.
        m_20153_();
    }

    // drops
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.m_32010_(10);
        return addDrop(item) ? item : null;
    }

    protected boolean addDrop(ItemEntity item) {
        if (captureDrops != null) return captureDrops.add(item);
        return level.m_7967_(item);
    }

    // NBT
    public CompoundTag m_20240_(CompoundTag tag) {
        // Only these fields are written. Minecraft also saves FallDistance, Fire, Air, OnGround,
        // Invulnerable, NoGravity, Silent, Glowing, CustomNameVisible, PortalCooldown and
        // passengers, so none of those survive a save and load here.
        tag.m_128365_("Pos", doubles(x, y, z));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        ListTag rot = new ListTag(), list = new ListTag();
        rot.add(FloatTag.m_128566_(yRot));
        rot.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rot);
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", Component.Serializer.m_130703_(customName));
        for (String t : tags) list.add(StringTag.m_129297_(t));
        if (!tags.isEmpty()) tag.m_128365_("Tags", list);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6), motion = tag.m_128437_("Motion", 6), rot = tag.m_128437_("Rotation", 5);
        // Motion is taken as stored, while Minecraft zeroes any loaded component whose magnitude
        // exceeds 10.
        if (motion.size() == 3) m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        if (pos.size() == 3) m_6034_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
        if (rot.size() == 2) {
            m_146922_(rot.m_128775_(0));
            m_146926_(rot.m_128775_(1));
        }
        setOldPosAndRot();
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        customName = tag.m_128441_("CustomName") ? Component.Serializer.m_130701_(tag.m_128461_("CustomName")) : null;
        tags.clear();
        for (Tag t : tag.m_128437_("Tags", 8)) tags.add(t.m_7916_());
        persistentData = tag.m_128441_("ForgeData") ? tag.m_128469_("ForgeData") : null;
        m_7378_(tag);
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.m_128500_(v));
        return list;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }

    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_WITH_PLAYER(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) { this.destroy = destroy; }

        public boolean m_146965_() { return destroy; }
    }
}
