// Stand-in for Minecraft 1.20.1's DimensionDataStorage: SavedData by name, saved (when dirty) to in-memory "files".
package net.minecraft.world.level.storage;

import java.util.*;
import java.util.function.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Map<String, Function<CompoundTag, ? extends SavedData>> loaders = new LinkedHashMap<>();
    private final Map<String, CompoundTag> files = new HashMap<>();

    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = m_164858_(load, name);
        if (data == null) { data = create.get(); cache.put(name, data); }
        return data;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) {
        // Recorded only for restart; the game's storage keeps no map of load functions.
        loaders.put(name, load);
        SavedData data = cache.get(name);
        if (data == null && files.containsKey(name)) { data = load.apply(files.get(name).m_6426_()); cache.put(name, data); }
        return (T) data;
    }

    // As the game does on level save: only dirty data is written.
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (data.m_77764_()) { files.put(name, data.m_7176_(new CompoundTag())); data.m_77760_(false); }
        });
    }

    // Host: save, drop every instance, and load each saved one back through the mod's own load function.
    public void restart() {
        m_78151_();
        cache.clear();
        for (String name : new ArrayList<>(loaders.keySet())) if (files.containsKey(name)) m_164858_(loaders.get(name), name);
    }
}
