// Stand-in for Minecraft 1.20.1's Projectile: an entity with an owner that is shot and reacts to what it hits.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;


public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    protected Projectile(EntityType<? extends Projectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_());
        setOldPosAndRot();
        m_5602_(shooter);
    }

    @Override protected void m_8097_() { }

    public void m_5602_(Entity owner) {
        ownerUUID = owner == null ? null : owner.m_20148_();
        cachedOwner = owner;
    }

    public Entity m_19749_() {
        if (cachedOwner == null && ownerUUID != null && m_9236_() instanceof ServerLevel level) cachedOwner = level.m_8791_(ownerUUID);
        return cachedOwner;
    }

    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        double s = 0.0172275D * inaccuracy;
        Vec3 v = new Vec3(x, y, z).m_82541_().m_82520_(triangle() * s, triangle() * s, triangle() * s).m_82490_(velocity);
        m_20256_(v);
        updateRotation(v);
        setOldPosAndRot();
    }

    private double triangle() { return f_19796_.m_188500_() - f_19796_.m_188500_(); }

    // The game's thrown(this, owner) / arrow(this, owner) sources.
    protected DamageSource damage(String type) {
        return new DamageSource(ResourceKey.m_135785_(Registries.DAMAGE_TYPE, new ResourceLocation(type)), this, m_19749_());
    }

    // One flight step: what it hits on the way, then (unless that removed it) the move, drag (more in water) and gravity.
    protected void fly(double waterDrag, double gravity) {
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        if (isRemoved()) return;
        Vec3 v = m_20184_();
        m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
        updateRotation(v);
        v = v.m_82490_(m_20069_() ? waterDrag : 0.99D);
        m_20256_(m_20068_() ? v : v.m_82520_(0.0D, -gravity, 0.0D));
    }

    protected void updateRotation(Vec3 v) {
        m_146922_((float) (Math.atan2(v.f_82479_, v.f_82481_) * (180F / Math.PI)));
        m_146926_((float) (Math.atan2(v.f_82480_, v.m_165924_()) * (180F / Math.PI)));
    }

    /**
     * Here the owner can never be hit; the game lets a projectile hit its owner once it has left
     * the owner's hitbox.
     */
    protected boolean m_5603_(Entity e) {
        return e != m_19749_() && !e.m_5833_() && e.m_6084_() && e.m_6087_();
    }

    protected void m_6532_(HitResult hit) {
        if (hit instanceof EntityHitResult e) m_5790_(e);
        else if (hit instanceof BlockHitResult b) m_8060_(b);
    }

    protected void m_5790_(EntityHitResult hit) { }
    protected void m_8060_(BlockHitResult hit) { }
    @Override public boolean m_6097_() { return false; }

    /**
     * Nothing is saved here; the game stores the owner's UUID, so after a reload this stub has no
     * owner.
     */
    @Override protected void m_7380_(CompoundTag tag) { }
    @Override protected void m_7378_(CompoundTag tag) { }
}
