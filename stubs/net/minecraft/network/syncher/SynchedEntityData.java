// Stand-in for Minecraft 1.20.1's SynchedEntityData: ids per class hierarchy.
package net.minecraft.network.syncher;

import java.util.*;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> IDS = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, DataValue<?>> items = new TreeMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = clazz; c != null; c = c == Entity.class ? null : c.getSuperclass()) if (IDS.containsKey(c)) { id = IDS.get(c) + 1; break; }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        IDS.put(clazz, id);
        return serializer.m_135021_(id);
    }
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        items.put(key.m_135015_(), new DataValue<>(key.m_135015_(), key.m_135016_(), value));
    }
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        DataValue<?> v = items.get(key.m_135015_());
        if (v == null) throw new IllegalArgumentException("Could not find data item for " + entity.getClass() + ": id " + key.m_135015_());
        return (T) v.value();
    }
    /**
     * Stores the value without telling the entity or marking anything dirty; Minecraft's set calls
     * the entity's onSyncedDataUpdated and flags the item for syncing when the value changes.
     */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { m_135370_(key); items.put(key.m_135015_(), new DataValue<>(key.m_135015_(), key.m_135016_(), value)); }
    public List<DataValue<?>> packAll() { return items.isEmpty() ? null : new ArrayList<>(items.values()); }
    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {}
}
