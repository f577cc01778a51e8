// Stand-in for Minecraft 1.20.1's AttributeMap: an entity's attribute instances, created from its type's supplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
        // Builds every instance up front and tracks no changes, whereas the game creates them on
        // first lookup.
        for (Attribute a : supplier.attributes()) instances.put(a, supplier.m_22250_(a));
    }

    public AttributeInstance m_22146_(Attribute a) { return instances.get(a); }

    public double m_22181_(Attribute a) {
        AttributeInstance i = instances.get(a);
        return i != null ? i.m_22135_() : supplier.m_22245_(a);
    }
}
