// Stand-in for Minecraft 1.20.1's MobEffectInstance: an effect with duration and amplifier, ticking down on its entity.
package net.minecraft.world.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;
    private final MobEffect effect;
    private int duration, amplifier;
    private boolean ambient, visible, showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance o) { this(o.effect, o.duration, o.amplifier, o.ambient, o.visible, o.showIcon); }

    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean isAmbient() { return ambient; }
    public boolean isVisible() { return visible; }

    // Merges a newly added instance of the same effect as LivingEntity.addEffect does; true if anything changed.
    public boolean update(MobEffectInstance o) {
        // No hidden effect is kept. The game stores the weaker instance when a stronger, shorter
        // one replaces it, or when a weaker, longer one arrives, and restores it once the stronger
        // one ends. Here the weaker one is lost.
        boolean changed = o.amplifier > amplifier || o.amplifier == amplifier && duration != INFINITE_DURATION
                && (o.duration == INFINITE_DURATION || o.duration > duration);
        if (changed) {
            amplifier = o.amplifier;
            duration = o.duration;
        }
        if (changed || ambient && !o.ambient) { ambient = o.ambient; changed = true; }
        if (o.visible != visible || o.showIcon != showIcon) { visible = o.visible; showIcon = o.showIcon; changed = true; }
        return changed;
    }

    // One living tick: applies the effect when due and counts down; false once it has run out.
    public boolean tick(LivingEntity entity) {
        if (duration != 0) {
            if (effect.isDurationEffectTick(duration == INFINITE_DURATION ? 1 : duration, amplifier)) effect.applyEffectTick(entity, amplifier);
            if (duration != INFINITE_DURATION) duration--;
        }
        return duration != 0;
    }

    public CompoundTag save(CompoundTag tag) {
        tag.m_128344_("Id", (byte) MobEffect.getId(effect));
        tag.m_128344_("Amplifier", (byte) amplifier);
        tag.m_128405_("Duration", duration);
        tag.m_128379_("Ambient", ambient);
        tag.m_128379_("ShowParticles", visible);
        tag.m_128379_("ShowIcon", showIcon);
        return tag;
    }

    public static MobEffectInstance load(CompoundTag tag) {
        MobEffect effect = MobEffect.byId(tag.m_128451_("Id"));
        boolean visible = !tag.m_128441_("ShowParticles") || tag.m_128471_("ShowParticles");
        return effect == null ? null : new MobEffectInstance(effect, tag.m_128451_("Duration"), Math.max(0, tag.m_128451_("Amplifier")),
                tag.m_128471_("Ambient"), visible, !tag.m_128441_("ShowIcon") ? visible : tag.m_128471_("ShowIcon"));
    }

    public String getDescriptionId() { return effect.getDescriptionId(); }
    @Override public String toString() { return getDescriptionId() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + duration; }
}
