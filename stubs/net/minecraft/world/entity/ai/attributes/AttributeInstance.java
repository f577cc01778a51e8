// Stand-in for Minecraft 1.20.1's AttributeInstance: an entity's base value plus modifiers, computed as the game does.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

/**
 * Recomputes the value on every call, unlike the game, which caches it until the base or a
 * modifier changes; the add, multiply-base and multiply-total passes follow the game's order.
 */
public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public double m_22115_() { return baseValue; }
    public void m_22100_(double value) { baseValue = value; }
    public Set<AttributeModifier> getModifiers() { return new LinkedHashSet<>(modifiers.values()); }
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    public AttributeModifier getModifier(UUID id) { return m_22111_(id); }

    public void m_22118_(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.getId(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    public void addTransientModifier(AttributeModifier m) { m_22118_(m); }

    public void m_22130_(AttributeModifier m) { m_22120_(m.getId()); }
    public void removeModifier(AttributeModifier m) { m_22130_(m); }

    public void m_22120_(UUID id) { modifiers.remove(id); }

    public double m_22135_() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
        double value = base;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) value += base * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0D + m.m_22218_();
        return attribute.m_6740_(value);
    }

    public double getValue() { return m_22135_(); }
}
