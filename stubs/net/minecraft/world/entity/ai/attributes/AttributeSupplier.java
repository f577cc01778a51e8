// Stand-in for Minecraft 1.20.1's AttributeSupplier: the attributes (and base values) an entity type starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

/**
 * Holds only base values, so each created instance starts with no modifiers; unlike the game's
 * builder, this one still accepts changes after m_22265_.
 */
public class AttributeSupplier {
    private final Map<Attribute, Double> bases;

    AttributeSupplier(Map<Attribute, Double> bases) { this.bases = Collections.unmodifiableMap(new LinkedHashMap<>(bases)); }

    public Set<Attribute> attributes() { return bases.keySet(); }

    public AttributeInstance m_22250_(Attribute a) {
        Double base = bases.get(a);
        return base == null ? null : new AttributeInstance(a, base);
    }

    public double m_22245_(Attribute a) {
        Double base = bases.get(a);
        if (base == null) throw new IllegalArgumentException("Can't find attribute " + a);
        return base;
    }

    public static Builder m_22244_() { return new Builder(); }

    public static class Builder {
        private final Map<Attribute, Double> bases = new LinkedHashMap<>();

        public Builder m_22266_(Attribute a) { return m_22268_(a, a.m_22082_()); }

        public Builder m_22268_(Attribute a, double base) {
            bases.put(a, base);
            return this;
        }

        public AttributeSupplier m_22265_() { return new AttributeSupplier(bases); }
    }
}
