/*
 * Persists, for each owner UUID, which clone entity is theirs, along with its dimension name and
 * block position. The data is stored once per server under the name tosochu_clones. The control
 * manager looks entries up by owner, and its join handler relies on track refusing a second clone
 * for the same owner. Changes call m_77762_, and load and m_7176_ convert the map to and from a
 * list of compound rows.
 */
package jp.soldemex.tosochu.game;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import jp.soldemex.tosochu.entity.PlayerCloneEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved record of the one tracked clone per owning player. */
public final class CloneRoster extends SavedData {
    public record Entry(UUID entity, String dimension, BlockPos position) {}
    private final Map<UUID, Entry> entries = new HashMap<>();

    /**
     * Always fetched through the level returned by m_129783_, so all dimensions share this one
     * roster.
     */
    public static CloneRoster get(MinecraftServer server) { return server.m_129783_().m_8895_().m_164861_(CloneRoster::load, CloneRoster::new, "tosochu_clones"); }
    public Entry get(UUID owner) { return entries.get(owner); }
    /**
     * Records this clone for its owner without any check and returns the previous entry, which
     * restore can put back. A null return means there was none.
     */
    public Entry replace(PlayerCloneEntity clone) { Entry old = entries.put(clone.ownerId(), new Entry(clone.m_20148_(), clone.m_9236_().m_46472_().m_135782_().toString(), clone.m_20183_())); m_77762_(); return old; }
    /**
     * A null entry removes the owner's record altogether.
     */
    public void restore(UUID owner, Entry entry) { if (entry == null) entries.remove(owner); else entries.put(owner, entry); m_77762_(); }
    /**
     * Returns false when the clone has no owner or a different entity is already recorded.
     * Otherwise it records or refreshes the entry, calling m_77762_ only when the id, dimension or
     * position changed.
     */
    public boolean track(PlayerCloneEntity clone) { UUID owner = clone.ownerId(); if (owner==null) return false; Entry old=entries.get(owner); if (old!=null && !old.entity().equals(clone.m_20148_())) return false; Entry next=new Entry(clone.m_20148_(), clone.m_9236_().m_46472_().m_135782_().toString(), clone.m_20183_()); if (!next.equals(old)) { entries.put(owner,next); m_77762_(); } return true; }
    /**
     * Removes the record only when it names this very clone, so discarding a stale clone leaves
     * its replacement's entry in place.
     */
    public void remove(PlayerCloneEntity clone) { Entry old=entries.get(clone.ownerId()); if (old != null && old.entity().equals(clone.m_20148_())) { entries.remove(clone.ownerId()); m_77762_(); } }

    /**
     * List type 10 selects compound rows, and rows missing an Owner or Entity UUID are skipped.
     * Positions are unpacked from single longs.
     */
    static CloneRoster load(CompoundTag tag) { CloneRoster roster = new CloneRoster(); for (Tag raw : tag.m_128437_("Clones", 10)) { CompoundTag row = (CompoundTag) raw; if (row.m_128403_("Owner") && row.m_128403_("Entity")) roster.entries.put(row.m_128342_("Owner"), new Entry(row.m_128342_("Entity"), row.m_128461_("Dimension"), BlockPos.m_122022_(row.m_128454_("Position")))); } return roster; }
    /**
     * Each entry becomes one row, with the position packed into a single long that load reads
     * back.
     */
    @Override public CompoundTag m_7176_(CompoundTag tag) { ListTag list = new ListTag(); entries.forEach((owner, entry) -> { CompoundTag row=new CompoundTag(); row.m_128362_("Owner", owner); row.m_128362_("Entity", entry.entity()); row.m_128359_("Dimension", entry.dimension()); row.m_128356_("Position", entry.position().m_121878_()); list.add(row); }); tag.m_128365_("Clones", list); return tag; }
}
