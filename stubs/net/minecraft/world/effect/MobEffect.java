// Stand-in for Minecraft 1.20.1's MobEffect: an effect type (category, instant or ticking behaviour, attribute modifiers).
package net.minecraft.world.effect;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.Item;


public class MobEffect {
    static final Map<Integer, MobEffect> BY_ID = new HashMap<>();
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final MobEffectCategory category;
    private final boolean instant;
    int id;

    /**
     * The colour is ignored here, while the game's MobEffect stores it and returns it from its
     * getter.
     */
    protected MobEffect(MobEffectCategory category, int color) { this(category, false); }

    MobEffect(MobEffectCategory category, boolean instant) {
        this.category = category;
        this.instant = instant;
    }

    public static MobEffect byId(int id) { return BY_ID.get(id); }
    public static int getId(MobEffect effect) { return effect.id; }
    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }
    public boolean m_8093_() { return instant; }

    // Regeneration heals every 50 >> amplifier ticks, poison hurts every 25 >> amplifier; instant effects apply once.
    public boolean isDurationEffectTick(int duration, int amplifier) {
        if (instant) return duration >= 1;
        int interval = this == MobEffects.f_19605_ ? 50 >> amplifier : this == MobEffects.POISON ? 25 >> amplifier : -1;
        return interval == 0 || interval > 0 && duration % interval == 0;
    }

    public void applyEffectTick(LivingEntity entity, int amplifier) { m_19461_(null, null, entity, amplifier, 1.0); }

    public void m_19461_(Entity source, Entity indirect, LivingEntity target, int amplifier, double health) {
        // The game rounds the instant heal and harm amounts to whole points and swaps the two for
        // undead targets; this stub does neither.
        if (this == MobEffects.f_19605_ && target.m_21223_() < target.m_21233_()) target.m_5634_(1.0F);
        else if (this == MobEffects.POISON && target.m_21223_() > 1.0F) target.m_6469_(target.m_269291_().m_269425_(), 1.0F);
        else if (this == MobEffects.HEAL) target.m_5634_((float) ((4 << amplifier) * health));
        else if (this == MobEffects.HARM)
            target.m_6469_(source == null ? target.m_269291_().m_269425_() : target.m_269291_().m_269104_(source, indirect), (float) ((6 << amplifier) * health));
    }

    public MobEffect addAttributeModifier(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "", amount, operation));
        return this;
    }

    // LivingEntity calls these when the effect starts, changes level or ends: amount x (amplifier + 1).
    public void addAttributeModifiers(LivingEntity entity, int amplifier) {
        modifiers.forEach((attribute, m) -> {
            AttributeInstance instance = entity.m_21051_(attribute);
            if (instance == null) return;
            instance.m_22120_(m.m_22209_());
            instance.m_22118_(new AttributeModifier(m.m_22209_(), getDescriptionId() + " " + amplifier, m.m_22218_() * (amplifier + 1), m.m_22217_()));
        });
    }

    public void removeAttributeModifiers(LivingEntity entity, int amplifier) {
        modifiers.forEach((attribute, m) -> {
            AttributeInstance instance = entity.m_21051_(attribute);
            if (instance != null) instance.m_22120_(m.m_22209_());
        });
    }

    public String getDescriptionId() { return Item.descriptionId("effect", BuiltInRegistries.MOB_EFFECT.m_7981_(this)); }
}
