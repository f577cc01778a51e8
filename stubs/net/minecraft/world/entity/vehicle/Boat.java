// Stand-in for Minecraft 1.20.1's Boat: floats at the water surface, paddled by its driver's input, breaks when hit enough.
package net.minecraft.world.entity.vehicle;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class Boat extends Entity {
    private float damage, deltaRotation;
    private boolean inputLeft, inputRight, inputUp, inputDown;

    public Boat(EntityType<? extends Boat> type, Level level) { super(type, level); }

    public Boat(Level level, double x, double y, double z) {
        this(EntityType.BOAT, level);
        m_6034_(x, y, z);
        setOldPosAndRot();
    }

    @Override protected void m_8097_() { }
    /**
     * Always oak; the game picks the item from the boat's wood type.
     */
    public Item m_38369_() { return Items.OAK_BOAT; }
    public ItemStack m_142340_() { return new ItemStack(m_38369_()); }
    protected int m_213801_() { return 2; }
    @Override protected boolean m_7310_(Entity passenger) { return m_20197_().size() < m_213801_(); }
    @Override public double m_6048_() { return -0.1D; }
    @Override public boolean m_6087_() { return !isRemoved(); }
    @Override public LivingEntity m_6688_() { return m_146895_() instanceof LivingEntity l ? l : null; }
    /**
     * Ignored; the game keeps paddle states for the paddle animation and sounds.
     */
    public void m_38339_(boolean left, boolean right) { }

    public void m_38342_(boolean left, boolean right, boolean up, boolean down) {
        inputLeft = left;
        inputRight = right;
        inputUp = up;
        inputDown = down;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (player.m_6144_()) return InteractionResult.PASS;
        if (m_9236_().f_46443_) return InteractionResult.SUCCESS;
        return player.m_20329_(this) ? InteractionResult.CONSUME : InteractionResult.PASS;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        if (m_9236_().f_46443_ || isRemoved()) return true;
        damage += amount * 10.0F;
        m_5834_();
        boolean creative = source.m_7639_() instanceof Player p && p.m_150110_().f_35937_;
        if (creative || damage > 40.0F) {
            if (!creative) m_19983_(new ItemStack(m_38369_()));
            m_146870_();
        }
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (damage > 0.0F) damage = Math.max(0.0F, damage - 1.0F);
        if (m_6109_()) {
            floatBoat();
            controlBoat();
            m_6478_(MoverType.SELF, m_20184_());
        } else m_20256_(Vec3.f_82478_);
    }

    // Top of the water column the boat is in (its feet block or just below), or NaN when not over water.
    protected double waterSurface() {
        BlockPos pos = BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_());
        if (!isWater(pos)) pos = pos.m_7495_();
        if (!isWater(pos)) return Double.NaN;
        while (isWater(pos.m_7494_())) pos = pos.m_7494_();
        return pos.m_123342_() + 1.0D;
    }

    private boolean isWater(BlockPos pos) { return m_9236_().m_6425_(pos).m_205070_(FluidTags.f_13131_); }

    // Water: no gravity, held just below the surface; land and air: gravity, with ground or air friction.
    protected void floatBoat() {
        double surface = waterSurface();
        Vec3 v = m_20184_();
        float friction;
        if (!Double.isNaN(surface)) {
            friction = 0.9F;
            // Snapped to just below the surface; the game lifts the boat by buoyancy instead.
            m_6034_(m_20185_(), surface - 0.1D, m_20189_());
            v = new Vec3(v.f_82479_, 0.0D, v.f_82481_);
            m_183634_();
        } else {
            // A fixed 0.6; the game uses the friction of the blocks below, so boats slide fast on
            // ice.
            friction = m_20096_() ? 0.6F : 0.9F;
            if (!m_20068_()) v = v.m_82520_(0.0D, -0.04D, 0.0D);
        }
        m_20334_(v.f_82479_ * friction, v.f_82480_, v.f_82481_ * friction);
        deltaRotation *= friction;
    }

    protected void controlBoat() {
        if (!m_20160_()) return;
        float f = 0.0F;
        if (inputLeft) --deltaRotation;
        if (inputRight) ++deltaRotation;
        if (inputRight != inputLeft && !inputUp && !inputDown) f += 0.005F;
        m_146922_(m_146908_() + deltaRotation);
        if (inputUp) f += 0.04F;
        if (inputDown) f -= 0.005F;
        float r = m_146908_() * ((float) Math.PI / 180F);
        m_20256_(m_20184_().m_82520_(Mth.m_14031_(-r) * f, 0.0D, Mth.m_14089_(r) * f));
    }

    @Override
    public void m_7332_(Entity passenger) {
        super.m_7332_(passenger);
        if (m_20363_(passenger) && deltaRotation != 0.0F) {
            passenger.m_146922_(passenger.m_146908_() + deltaRotation);
            passenger.m_5616_(passenger.m_6080_() + deltaRotation);
        }
    }

    @Override
    protected void m_7840_(double dy, boolean onGround, BlockState state, BlockPos pos) {
        if (m_20159_()) return;
        if (onGround) {
            if (f_19789_ > 3.0F && Double.isNaN(waterSurface())) {
                if (!m_9236_().f_46443_ && !isRemoved()) {
                    m_6074_();
                    // Drops the boat item; the game's boat breaks into planks and sticks.
                    m_19983_(new ItemStack(m_38369_()));
                }
            }
            m_183634_();
        } else if (!isWater(m_20183_().m_7495_()) && dy < 0.0D) f_19789_ -= (float) dy;
    }

    /**
     * Always oak, and reading restores nothing; the game saves and loads the wood type.
     */
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128359_("Type", "oak"); }
    @Override protected void m_7378_(CompoundTag tag) { }
}
